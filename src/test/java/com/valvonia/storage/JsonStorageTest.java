/*
 * Drives the JSON provider against a temporary folder, where an "accounts" entity with id "alice"
 * becomes accounts/alice.json. One test runs create, cached reads, save, async calls, listing and
 * delete in a fixed order, since each step relies on files and cache entries left by the earlier
 * ones. The other test checks the exceptions thrown on misuse.
 */
package com.valvonia.storage;

import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.entity.implementation.StringEntity;
import com.valvonia.storage.exception.EntityContextNotFoundException;
import com.valvonia.storage.provider.StorageProviders;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class JsonStorageTest {

    @TempDir
    static Path folder;

    @EntityContext(provider = StorageProviders.JSON, collection = "accounts")
    public static class Account extends StringEntity {
        private int balance;

        public Account(String uniqueId) {
            super(uniqueId);
        }
    }

    public static class Unannotated extends StringEntity {
        public Unannotated(String uniqueId) {
            super(uniqueId);
        }
    }

    @BeforeAll
    static void start() {
        StorageProviders.JSON.startService(folder.toFile());
    }

    @Test
    void upsertGetSaveDeleteAndAsync() throws Exception {
        Account created = Storage.upsert("alice", Account.class, account -> account.balance = 10);
        File file = folder.resolve("accounts").resolve("alice.json").toFile();
        // The file already holds the balance from the creation consumer, so the consumer runs
        // before the first write.
        assertTrue(Files.readString(file.toPath()).contains("\"balance\": 10"));
        // The cache serves a repeated get with the same instance.
        assertSame(created, Storage.get("alice", Account.class));
        // A second upsert finds the stored entity and skips the creation consumer.
        assertSame(created, Storage.upsert("alice", Account.class, account -> account.balance = 99));

        created.balance = 20;
        assertTrue(created.save());
        // Reading through the provider rather than Storage skips the cache, so the 20 proves that
        // save wrote the file.
        Account fromDisk = StorageProviders.JSON.getInstance().get("alice", Account.class);
        assertEquals(20, fromDisk.balance);
        assertEquals(created.getCreatedAt(), fromDisk.getCreatedAt());

        Account bob = Storage.async().upsert("bob", Account.class).get();
        bob.balance = 5;
        assertTrue(bob.saveAsync().get());
        assertEquals(5, Storage.async().get("bob", Account.class).get().balance);
        // Reading an id that was never saved leaves no file behind.
        assertNull(Storage.get("carol", Account.class));
        assertFalse(folder.resolve("accounts").resolve("carol.json").toFile().exists());
        List<Account> all = Storage.getAllEntities(Account.class);
        // Two entities, alice and bob, since the get for carol created nothing.
        assertEquals(2, all.size());

        assertTrue(Storage.async().delete(bob).get());
        assertFalse(folder.resolve("accounts").resolve("bob.json").toFile().exists());
        assertTrue(Storage.delete(created));
        // alice was cached, so this null shows that delete also removed the cache entry.
        assertNull(Storage.get("alice", Account.class));
    }

    @Test
    void checkedMistakes() {
        assertThrows(EntityContextNotFoundException.class, () -> Storage.get("x", Unannotated.class));
        assertThrows(EntityContextNotFoundException.class, () -> Entity.getContext(Unannotated.class));
        assertThrows(UnsupportedOperationException.class, () -> StorageProviders.MARIADB.startService(new Object()));
        // The JSON provider's start argument must be a File; a String is rejected.
        assertThrows(IllegalArgumentException.class, () -> StorageProviders.JSON.startService("not a file"));
        // Account is stored as JSON, so the Mongo-only find is refused.
        assertThrows(UnsupportedOperationException.class, () -> Storage.mongo().find("balance", 1, Account.class));
    }
}
