/*
 * Immutable holder of three connection strings, built only through of. The record channel carries
 * record requests and replies, and the topic is where message listeners subscribe.
 */
package com.valvonia.rpc;

/**
 * Connection settings of an RPC instance: the Redis URI, the topic String messages are published
 * on, and the channel records travel on.
 */
public final class Options {

    private final String redisURI;
    private final String topic;
    private final String record;

    private Options(String redisURI, String topic, String record) {
        this.redisURI = redisURI;
        this.topic = topic;
        this.record = record;
    }

    public static Options of(String redisURI, String topic, String record) {
        return new Options(redisURI, topic, record);
    }

    public String getRedisURI() {
        return redisURI;
    }

    public String getTopic() {
        return topic;
    }

    public String getRecord() {
        return record;
    }
}
