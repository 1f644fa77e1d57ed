package com.valvonia.storage.provider.redis.listener;

import io.lettuce.core.pubsub.RedisPubSubAdapter;

/**
 * Listener that handles Redis Pub/Sub messages.
 * <p>
 * Extends {@link RedisPubSubAdapter} to handle incoming messages on Redis channels. Subclasses
 * should override relevant methods to handle specific message events.
 */
public abstract class RedisListener extends RedisPubSubAdapter<String, String> {
}
