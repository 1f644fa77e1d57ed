// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event.player;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called off the main thread while a player logs in, before the player exists.
 */
public class AsyncPlayerPreLoginEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final String name;
    private final UUID uniqueId;

    /**
     * Paper's constructor also takes the player's InetAddress; this stub has no address, login
     * result or way to disallow the login.
     */
    public AsyncPlayerPreLoginEvent(String name, UUID uniqueId) {
        super(true);
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
