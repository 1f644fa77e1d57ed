// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory;

/**
 * Something that owns an inventory.
 */
public interface InventoryHolder {

    Inventory getInventory();
}
