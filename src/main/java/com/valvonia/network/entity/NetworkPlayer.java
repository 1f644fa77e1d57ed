/*
 * Player record keyed by UUID and stored in the Mongo collection named in EntityContext; it holds
 * only a name. of obtains the player by UUID through Storage.upsert, passing a callback that sets
 * the name to "Player". find queries the name field instead.
 */
package com.valvonia.network.entity;

import com.valvonia.storage.Storage;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.entity.implementation.UUIDEntity;
import com.valvonia.storage.provider.StorageProviders;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EntityContext(
    provider = StorageProviders.MONGO,
    collection = "framework_network_players"
)
public final class NetworkPlayer extends UUIDEntity {
    private String name;

    public NetworkPlayer(UUID uniqueId) {
        super(uniqueId);
    }

    @NotNull
    public static NetworkPlayer of(UUID uniqueId) {
        return Storage.upsert(
            uniqueId,
            NetworkPlayer.class,
            networkPlayer -> networkPlayer.setName("Player")
        );
    }

    @NotNull
    public static NetworkPlayer of(@NotNull final UUIDEntity entity) {
        return of(entity.getUniqueId());
    }

    @Nullable
    public static NetworkPlayer find(String name) {
        // A name with no matching document yields null, as the annotation on find declares.
        return Storage.mongo().find("name", name, NetworkPlayer.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
