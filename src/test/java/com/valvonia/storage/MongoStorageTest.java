/*
 * Runs the Mongo provider against an in-memory MongoServer started before the class and shut down
 * after it. The test saves through the async API and evicts the cached entity, so the next get
 * must read the database. It then checks getAllEntities and the mongo() lookups on a string and a
 * long field before deleting.
 */
package com.valvonia.storage;

import com.mongodb.ConnectionString;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.entity.implementation.StringEntity;
import com.valvonia.storage.provider.StorageProviders;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MongoStorageTest {

    private static MongoServer server;

    @EntityContext(provider = StorageProviders.MONGO, collection = "accounts")
    public static class Account extends StringEntity {
        private String owner;
        private long number;

        public Account(String uniqueId) {
            super(uniqueId);
        }
    }

    @BeforeAll
    static void start() {
        server = new MongoServer(new MemoryBackend());
        // bind() with no address listens on a free local port, which the connection string then
        // names.
        InetSocketAddress address = server.bind();
        StorageProviders.MONGO.startService(new ConnectionString("mongodb://127.0.0.1:" + address.getPort() + "/test"));
    }

    @AfterAll
    static void stop() {
        server.shutdownNow();
    }

    @Test
    void storageCallsAndFind() throws Exception {
        Account account = Storage.upsert("a1", Account.class, created -> created.owner = "Alice.Smith");
        // 4,000,000,000 exceeds Integer.MAX_VALUE, so the later findLong lookup must match a
        // 64-bit value.
        account.number = 4_000_000_000L;
        assertTrue(Storage.async().save(account).get());
        // Without this eviction, get would return the cached object and assertNotSame would fail.
        Storage.getEntityCache(Account.class).remove("a1");

        Account loaded = Storage.get("a1", Account.class);
        assertNotSame(account, loaded);
        assertEquals("Alice.Smith", loaded.owner);
        Storage.upsert("a2", Account.class, created -> created.owner = "AliceXSmith");
        assertEquals(2, Storage.getAllEntities(Account.class).size());

        // Case-insensitive and literal: the dot does not match any character.
        assertEquals("a1", Storage.mongo().find("owner", "alice.smith", Account.class).getUniqueId());
        assertEquals("a2", Storage.mongo().find("owner", "ALICEXSMITH", Account.class).getUniqueId());
        // Searching for "alice" returns null although both owners begin with it, so find matches
        // the whole value, not a prefix.
        assertNull(Storage.mongo().find("owner", "alice", Account.class));
        assertEquals("a1", Storage.mongo().findLong("number", 4_000_000_000L, Account.class).getUniqueId());

        assertTrue(Storage.delete(loaded));
        assertNull(Storage.get("a1", Account.class));
    }
}
