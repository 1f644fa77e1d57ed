/*
 * Checks the Redis provider against a RedisTestServer started for this class, reached through a
 * RedisConnection built from the server's URI and a topic name. Session turns the cache off, so
 * every Storage.get reads Redis, and the asserted values show what save and delete really stored.
 */
package com.valvonia.storage;

import com.valvonia.RedisTestServer;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.entity.implementation.UUIDEntity;
import com.valvonia.storage.provider.StorageProviders;
import com.valvonia.storage.provider.redis.RedisStorageProvider;
import com.valvonia.storage.provider.redis.connection.RedisConnection;

import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RedisStorageTest {

    private static RedisTestServer redis;

    @EntityContext(provider = StorageProviders.REDIS, collection = "sessions", cached = false)
    public static class Session extends UUIDEntity {
        private String server;

        public Session(UUID uniqueId) {
            super(uniqueId);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        redis = RedisTestServer.start();
        StorageProviders.REDIS.startService(new RedisConnection(redis.uri(), "sessions-topic"));
    }

    @AfterAll
    static void stop() throws Exception {
        ((RedisStorageProvider) StorageProviders.REDIS.getInstance()).shutdown();
        redis.close();
    }

    @Test
    void getSaveDeleteAndGetAll() {
        UUID uniqueId = UUID.randomUUID();
        Session session = Storage.upsert(uniqueId, Session.class, created -> created.server = "lobby");
        assertEquals("lobby", Storage.get(uniqueId, Session.class).server);
        session.server = "survival";
        // hset reports false when it updates an existing field.
        assertFalse(Storage.save(session));
        // Adds a second session, with its server left null, so the collection holds two.
        Storage.upsert(UUID.randomUUID(), Session.class);
        assertEquals(2, Storage.getAllEntities(Session.class).size());
        // This read comes after the second upsert and shows the changed server value was kept,
        // although save returned false.
        assertEquals("survival", Storage.get(uniqueId, Session.class).server);
        assertTrue(Storage.delete(session));
        // The key is already gone, so a second delete of the same session reports false.
        assertFalse(Storage.delete(session));
        assertNull(Storage.get(uniqueId, Session.class));
    }
}
