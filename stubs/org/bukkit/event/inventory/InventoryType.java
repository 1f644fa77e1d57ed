// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event.inventory;

/**
 * The kind of an inventory.
 */
public enum InventoryType {
    /**
     * Bukkit's InventoryType has many more kinds, such as PLAYER and WORKBENCH.
     */
    CHEST,
    DISPENSER,
    HOPPER
}
