package com.valvonia.rpc.pubsub;

/**
 * The {@link MessageListener} is a listener that is used to handle
 * {@link String} messages.
 */
public abstract class MessageListener extends GenericListener<String> {

}
