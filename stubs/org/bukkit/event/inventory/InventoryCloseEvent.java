// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * Called after a player's inventory was closed.
 */
public class InventoryCloseEvent extends Event {

    /** Why an inventory was closed. */
    public enum Reason {
        /**
         * Paper's Reason also has values such as UNKNOWN, TELEPORT and DEATH, which this stub
         * lacks.
         */
        OPEN_NEW,
        PLAYER,
        DISCONNECT,
        PLUGIN
    }

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Inventory inventory;
    private final Reason reason;

    public InventoryCloseEvent(Player player, Inventory inventory, Reason reason) {
        this.player = player;
        this.inventory = inventory;
        this.reason = reason;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Reason getReason() {
        return reason;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
