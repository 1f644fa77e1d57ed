package com.valvonia.rpc.pubsub;

import io.lettuce.core.pubsub.RedisPubSubAdapter;

/**
 * Base for listeners of messages whose values are of type T; override the message callbacks of
 * {@link RedisPubSubAdapter}.
 */
public abstract class GenericListener<T> extends RedisPubSubAdapter<String, T> {

}
