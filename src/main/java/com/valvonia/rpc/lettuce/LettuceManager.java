/*
 * Creates one Redis client per RPC instance, connects it at once and publishes through that single
 * connection with blocking calls. Each subscription opens a new pub/sub connection on the same
 * client.
 */
package com.valvonia.rpc.lettuce;

import com.valvonia.rpc.RPC;
import com.valvonia.rpc.pubsub.MessageListener;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;
import io.lettuce.core.pubsub.RedisPubSubListener;
import io.lettuce.core.pubsub.StatefulRedisPubSubConnection;

/**
 * Owns the Redis client of an RPC instance and the connection messages are published on.
 */
public final class LettuceManager {

    private final RPC<?> rpc;
    private final RedisClient redisClient;
    private final StatefulRedisConnection<String, String> connection;

    public LettuceManager(RPC<?> rpc, String redisURI) {
        this.rpc = rpc;
        this.redisClient = RedisClient.create(redisURI);
        // Because the connection is made in the constructor, an unreachable Redis server makes
        // construction fail, not the first publish.
        this.connection = redisClient.connect();
    }

    public RedisClient getRedisClient() {
        return redisClient;
    }

    public void publish(String channel, String message) {
        // sync() blocks until Redis answers; the returned count of receivers is discarded.
        connection.sync().publish(channel, message);
    }

    /**
     * Subscribes the listener to the options' topic.
     */
    public void registerMessageListener(MessageListener messageListener) {
        subscribe(rpc.getOptions().getTopic(), messageListener);
    }

    /**
     * Subscribes the listener, on a pub/sub connection of its own, to the channel.
     */
    public void subscribe(String channel, RedisPubSubListener<String, String> listener) {
        // In Redis a connection in subscribed mode cannot send ordinary commands, so subscriptions
        // never share the publishing connection.
        StatefulRedisPubSubConnection<String, String> pubSubConnection = redisClient.connectPubSub();
        pubSubConnection.addListener(listener);
        pubSubConnection.sync().subscribe(channel);
    }
}
