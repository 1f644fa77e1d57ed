// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A player. What the player sees is printed as {@code [Name] ...}.
 */
public class Player implements CommandSender {

    private final UUID uniqueId;
    private final String name;
    private volatile boolean op;
    private volatile Inventory openInventory;

    public Player(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Prints {@code [Name] message}. */
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every permission; other players have none. */
    @Override
    public boolean hasPermission(String permission) {
        // In Bukkit a non-op still has permissions whose default is true; this stub grants nothing
        // to non-ops.
        return op;
    }

    /**
     * Closes an open inventory first (reason OPEN_NEW), then shows the new one: its title and
     * each non-empty slot are printed.
     */
    public void openInventory(Inventory inventory) {
        if (openInventory != null) {
            closeInventory(InventoryCloseEvent.Reason.OPEN_NEW);
        }
        openInventory = inventory;
        inventory.getViewers().add(this);
        StringBuilder text = new StringBuilder("opened inventory \"" + inventory.getTitle() + "\" ("
            + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                text.append(System.lineSeparator()).append('[').append(name).append("] ").append(inventory.describe(slot));
            }
        }
        sendMessage(text.toString());
    }

    /** @return the open inventory, or null */
    public Inventory getOpenInventory() {
        // Paper returns an InventoryView, the player's own one when nothing else is open; this
        // stub returns the inventory or null.
        return openInventory;
    }

    public void closeInventory() {
        closeInventory(InventoryCloseEvent.Reason.PLUGIN);
    }

    /**
     * Clears the open inventory and prints that it closed, then calls the
     * {@link InventoryCloseEvent}, so a handler may open another inventory.
     */
    public void closeInventory(InventoryCloseEvent.Reason reason) {
        Inventory inventory = openInventory;
        if (inventory == null) {
            return;
        }
        openInventory = null;
        inventory.getViewers().remove(this);
        sendMessage("closed inventory \"" + inventory.getTitle() + "\" (" + reason + ")");
        new InventoryCloseEvent(this, inventory, reason).callEvent();
    }

    /** Nothing to resend here: every change is printed when it happens. */
    public void updateInventory() {
    }
}
