// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player leaves, while the player is still online.
 */
public class PlayerQuitEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;

    /**
     * Bukkit's event also carries a settable quit message, which this stub lacks.
     */
    public PlayerQuitEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
