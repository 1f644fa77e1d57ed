/*
 * Runs Redis-backed RPC instances against one Redis server for the class. It covers one-way
 * packets published by one instance and routed by packet class to another's handlers, records sent
 * by callers and answered by the instance that bound a handler, and plain topic messages. A direct
 * Lettuce connection publishes malformed messages and counts subscribers, so the tests wait until
 * the RPCs listen before sending.
 */
package com.valvonia.rpc;

import com.valvonia.RedisTestServer;
import com.valvonia.rpc.exception.RecordHandlerAlreadyBoundException;
import com.valvonia.rpc.packet.GenericPacket;
import com.valvonia.rpc.packet.oneway.PacketHandler;
import com.valvonia.rpc.packet.type.BooleanPacket;
import com.valvonia.rpc.packet.type.IntegerPacket;
import com.valvonia.rpc.packet.type.ListPacket;
import com.valvonia.rpc.packet.type.MapPacket;
import com.valvonia.rpc.packet.type.StringPacket;
import com.valvonia.rpc.packet.type.UUIDPacket;
import com.valvonia.rpc.pubsub.MessageListener;
import com.valvonia.rpc.record.Record;
import com.valvonia.rpc.record.RecordHandler;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.sync.RedisCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RPCTest {

    private static RedisTestServer redis;
    private static RedisCommands<String, String> commands;
    private static Options options;

    /**
     * Pairs a StringPacket request with a StringPacket reply; the class itself names the record.
     */
    public static class PingRecord implements Record<StringPacket, StringPacket> {
    }

    /**
     * Queues every packet of its class so a test can poll for it with a timeout.
     */
    static class Collector<P extends com.valvonia.rpc.packet.Packet> extends PacketHandler<P> {
        final BlockingQueue<P> received = new LinkedBlockingQueue<>();

        Collector(Class<P> packetClass) {
            super(packetClass);
        }

        @Override
        public void onPacketReceive(P packet) {
            received.add(packet);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        redis = RedisTestServer.start();
        commands = RedisClient.create(redis.uri()).connect().sync();
        // "topic" is the channel for plain messages and "record" the channel that records travel
        // on, as the tests below show.
        options = Options.of(redis.uri(), "topic", "record");
    }

    @AfterAll
    static void stop() throws Exception {
        redis.close();
    }

    /**
     * With no channel, counts the clients holding a pattern subscription from CLIENT LIST's psub
     * field; otherwise asks PUBSUB NUMSUB for that channel. Checks every 50 ms up to 100 times,
     * about five seconds, then fails.
     */
    private static void awaitSubscribers(String channel, long count) throws InterruptedException {
        for (int attempt = 0; attempt < 100; attempt++) {
            long subscribers = channel == null ? commands.clientList().lines().filter(client -> client.contains(" psub=1 ")).count()
                : commands.pubsubNumsub(channel).get(channel);
            if (subscribers >= count) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no subscriber on " + channel);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void oneWayPacketsReachTheHandlersOfTheirClass() throws Exception {
        Collector<GenericPacket> generic = new Collector<>(GenericPacket.class);
        Collector<BooleanPacket> booleans = new Collector<>(BooleanPacket.class);
        new RPC.Builder<>(RPCTest.class).withOptions(options)
            .withPacketHandler(GenericPacket.class, generic)
            .withPacketHandler(BooleanPacket.class, booleans).build();
        RPC<RPCTest> sender = new RPC.Builder<>(RPCTest.class).withOptions(options).build();
        // Both RPCs hold a pattern subscription, so two are awaited before publishing.
        awaitSubscribers(null, 2);

        UUID uniqueId = UUID.randomUUID();
        // The named class does not exist, so this message yields no packet.
        commands.publish("valvonia:oneway:ghost", "{\"packetClass\": \"com.example.Ghost\"}");
        // A message that is not JSON fails to read; the packets after it still arrive.
        commands.publish("valvonia:oneway:text", "not json");
        sender.publishPacket(new StringPacket("hello"));
        sender.publishPacket(new IntegerPacket(42));
        sender.publishPacket(new UUIDPacket(uniqueId));
        // add appends to the payload: a and b, then c.
        sender.publishPacket(new ListPacket<>(new ArrayList<>(List.of("a", "b"))).add("c"));
        sender.publishPacket(new MapPacket<>(new HashMap<String, String>()).add("k", "v"));

        // All five packets reach the GenericPacket handler in publish order, and the BooleanPacket
        // handler gets none because no BooleanPacket was sent.
        assertEquals("hello", ((StringPacket) generic.received.poll(5, TimeUnit.SECONDS)).getPayload());
        assertEquals(42, ((IntegerPacket) generic.received.poll(5, TimeUnit.SECONDS)).getPayload());
        assertEquals(uniqueId, ((UUIDPacket) generic.received.poll(5, TimeUnit.SECONDS)).getPayload());
        assertEquals(List.of("a", "b", "c"), ((ListPacket) generic.received.poll(5, TimeUnit.SECONDS)).getPayload());
        assertEquals(Map.of("k", "v"), ((MapPacket) generic.received.poll(5, TimeUnit.SECONDS)).getPayload());
        assertTrue(booleans.received.isEmpty());
    }

    @Test
    void recordsAreAnsweredByTheServiceThatBoundTheHandler() throws Exception {
        RecordHandler<StringPacket, StringPacket> pong = new RecordHandler<>() {
            @Override
            public StringPacket handlePacket(StringPacket packet) {
                return new StringPacket("pong " + packet.getPayload());
            }
        };
        RPC<RPCTest> service = new RPC.Builder<>(RPCTest.class).withOptions(options)
            .bindRecordHandler(PingRecord.class, pong).build();
        RPC<RPCTest> caller = new RPC.Builder<>(RPCTest.class).withOptions(options).build();
        RPC<RPCTest> other = new RPC.Builder<>(RPCTest.class).withOptions(options).build();
        // The service, caller and other each subscribe to "record", so three are awaited.
        awaitSubscribers("record", 3);

        StringPacket request = new StringPacket("1");
        CompletableFuture<StringPacket> first = caller.getRecordManager().sendRecord(PingRecord.class, request);
        CompletableFuture<StringPacket> second = other.getRecordManager().sendRecord(PingRecord.class, new StringPacket("2"));

        StringPacket reply = first.get(5, TimeUnit.SECONDS);
        assertEquals("pong 1", reply.getPayload());
        // The reply keeps the request's record id and is flagged as a reply.
        assertEquals(request.getRecordId(), reply.getRecordId());
        assertTrue(reply.isReplyPacket());
        // The second caller gets its own answer from the same service.
        assertEquals("pong 2", second.get(5, TimeUnit.SECONDS).getPayload());
        // Binding PingRecord again on the same service throws.
        assertThrows(RecordHandlerAlreadyBoundException.class,
            () -> service.getRecordManager().bindRecordHandler(PingRecord.class, pong));
    }

    @Test
    void messageListenerReceivesTheTopicsStrings() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        RPC<RPCTest> rpc = new RPC.Builder<>(RPCTest.class).withOptions(options).build();
        rpc.getLettuceManager().registerMessageListener(new MessageListener() {
            @Override
            public void message(String channel, String message) {
                messages.add(message);
            }
        });
        rpc.getLettuceManager().publish("other-topic", "ignored");
        rpc.getLettuceManager().publish("topic", "hello");
        // Only the configured topic reaches the listener; the message on other-topic is never
        // queued, so the first poll gives hello.
        assertEquals("hello", messages.poll(5, TimeUnit.SECONDS));
    }
}
