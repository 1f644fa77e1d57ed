// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * Called when a player clicks a slot of the inventory they have open.
 */
public class InventoryClickEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    /**
     * Bukkit builds this event from an InventoryView, slot type and action; this stub keeps only
     * the clicked inventory, the slot and the click.
     */
    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
