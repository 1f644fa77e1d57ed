// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.item.builder;

import com.valvonia.paper.menu.relocate.item.ItemProvider;

import org.bukkit.inventory.ItemStack;

/**
 * An {@link ItemProvider} over one {@link ItemStack}; every {@link #get()} returns a clone of it.
 */
public class ItemBuilder implements ItemProvider {

    private final ItemStack itemStack;

    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ItemStack get() {
        return itemStack == null ? null : itemStack.clone();
    }
}
