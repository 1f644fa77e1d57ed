/*
 * Tests Reference, a stored link between entities, on JSON-backed Guild and Member with caching
 * off, so each get rereads the files. Pointing a member's guild at a guild fills that guild's
 * leader, members and membersById with the member, and pointing it at another guild moves them
 * there. Those writes happen in a pool after set returns, so stored(...) polls until they show.
 */
package com.valvonia.storage;

import com.valvonia.serializer.Serializer;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.entity.implementation.StringEntity;
import com.valvonia.storage.entity.reference.Reference;
import com.valvonia.storage.provider.StorageProviders;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ReferenceTest {

    @EntityContext(provider = StorageProviders.JSON, collection = "guilds", cached = false)
    public static class Guild extends StringEntity {
        private Collection<Reference<Member>> members = new ArrayList<>();
        private Map<String, Reference<Member>> membersById = new HashMap<>();
        private Reference<Member> leader;
        /**
         * ally refers to a Guild, not a Member, and is expected to still point at red after the
         * member joins blue.
         */
        private Reference<Guild> ally;
        private Collection<String> tags = new ArrayList<>();

        public Guild(String uniqueId) {
            super(uniqueId);
        }
    }

    @EntityContext(provider = StorageProviders.JSON, collection = "members", cached = false)
    public static class Member extends StringEntity {
        private Reference<Guild> guild;

        public Member(String uniqueId) {
            super(uniqueId);
        }
    }

    @Test
    void referenceIsSavedLoadedAndMoved(@TempDir Path folder) throws Exception {
        // Each run points the JSON provider at its own temporary folder, passed in as this
        // method's parameter.
        StorageProviders.JSON.startService(folder.toFile());
        // A cleared reference on the old entity, and fields that hold no references to members.
        Guild red = Storage.upsert("red", Guild.class, guild -> guild.ally = new Reference<>(Guild.class));
        Guild blue = Storage.upsert("blue", Guild.class, guild -> guild.ally = new Reference<>(red));
        Member alice = Storage.upsert("alice", Member.class, member -> member.guild = new Reference<>(red));

        Member loaded = Storage.get("alice", Member.class);
        assertEquals("red", loaded.guild.get().getUniqueId());
        // The serialized member includes the Guild class name, so the reference stores its target
        // type.
        assertTrue(Serializer.serialize(loaded).contains(Guild.class.getName()));

        // The loaded reference has no entity context of its own until it reads it again.
        loaded.guild.set(loaded, blue);
        // The new target is returned at once, whether or not the pool has yet updated the guilds.
        assertEquals("blue", loaded.guild.get().getUniqueId());
        Guild blueStored = stored("blue", guild -> guild.leader != null);
        assertEquals("alice", blueStored.leader.get().getUniqueId());
        assertEquals(1, blueStored.members.size());
        assertEquals("alice", blueStored.membersById.get("alice").get().getUniqueId());
        assertEquals("red", blueStored.ally.get().getUniqueId());
        assertTrue(blueStored.tags.isEmpty());

        // Moving on takes the back-references from the old entity to the new one.
        loaded.guild.set(loaded, red);
        blueStored = stored("blue", guild -> guild.leader == null);
        assertNull(blueStored.leader);
        assertTrue(blueStored.members.isEmpty());
        assertTrue(blueStored.membersById.isEmpty());
        assertEquals("alice", stored("red", guild -> guild.leader != null).leader.get().getUniqueId());
    }

    /** Reads the guild until the check holds or 10 seconds pass: relations are updated and saved in a pool. */
    private static Guild stored(String id, Predicate<Guild> check) throws InterruptedException {
        // After 10 seconds the last read is returned even when the check fails, so the caller's
        // asserts report the failure instead of the loop running forever.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            Guild guild = null;
            try {
                guild = Storage.get(id, Guild.class);
            } catch (RuntimeException partlyWritten) {
                // The file is being written; read it again.
            }
            // && binds tighter than ||, so this returns a guild that passes the check, or any
            // value, null included, once the deadline has passed.
            if (guild != null && check.test(guild) || System.currentTimeMillis() > deadline) {
                return guild;
            }
            // Pauses 20 ms between reads, which gives about 500 tries before the deadline.
            Thread.sleep(20);
        }
    }
}
