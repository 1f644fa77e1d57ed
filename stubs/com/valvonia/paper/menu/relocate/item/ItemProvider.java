// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.item;

import org.bukkit.inventory.ItemStack;

/**
 * Gives the {@link ItemStack} an {@link Item} is drawn with.
 */
@FunctionalInterface
public interface ItemProvider {

    ItemStack get();
}
