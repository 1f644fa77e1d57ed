package com.valvonia.paper.entity;

import com.valvonia.network.entity.NetworkPlayer;
import com.valvonia.storage.entity.implementation.UUIDEntity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PaperUUIDEntity extends UUIDEntity {

    public PaperUUIDEntity(UUID uniqueId) {
        super(uniqueId);
    }

    /**
     * Returns null when no player with this unique id is online on this server.
     */
    @Nullable
    public Player getPlayer() {
        return Bukkit.getPlayer(uniqueId);
    }

    @NotNull // Falls back to the network player when the player is not online on this server
    public String getName() {
        // The live Bukkit name wins; the network player is only asked when the player is not
        // online here.
        if (getPlayer() != null) return getPlayer().getName();
        return NetworkPlayer.of(this).getName();
    }

}
