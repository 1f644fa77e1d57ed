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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ReferenceTest {

    @EntityContext(provider = StorageProviders.JSON, collection = "guilds", cached = false)
    public static class Guild extends StringEntity {
        private Collection<Reference<Member>> members = new ArrayList<>();
        private Map<String, Reference<Member>> membersById = new HashMap<>();
        private Reference<Member> leader;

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
        StorageProviders.JSON.startService(folder.toFile());
        Guild red = Storage.upsert("red", Guild.class);
        Guild blue = Storage.upsert("blue", Guild.class);
        Member alice = Storage.upsert("alice", Member.class, member -> member.guild = new Reference<>(red));

        Member loaded = Storage.get("alice", Member.class);
        assertEquals("red", loaded.guild.get().getUniqueId());
        assertTrue(Serializer.serialize(loaded).contains(Guild.class.getName()));

        // The loaded reference has no entity context of its own until it reads it again.
        loaded.guild.set(loaded, blue);
        assertEquals("blue", loaded.guild.get().getUniqueId());
        Thread.sleep(1000);
        Guild blueStored = Storage.get("blue", Guild.class);
        assertEquals("alice", blueStored.leader.get().getUniqueId());
        assertEquals(1, blueStored.members.size());
        assertEquals("alice", blueStored.membersById.get("alice").get().getUniqueId());

        // Moving on takes the back-references from the old entity to the new one.
        loaded.guild.set(loaded, red);
        Thread.sleep(1000);
        blueStored = Storage.get("blue", Guild.class);
        assertNull(blueStored.leader);
        assertTrue(blueStored.members.isEmpty());
        assertTrue(blueStored.membersById.isEmpty());
        assertEquals("alice", Storage.get("red", Guild.class).leader.get().getUniqueId());
    }
}
