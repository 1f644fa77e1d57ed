// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.item.impl;

import com.valvonia.paper.menu.relocate.item.Item;
import com.valvonia.paper.menu.relocate.item.ItemProvider;
import com.valvonia.paper.menu.relocate.window.AbstractSingleWindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * An item with a fixed provider; a click does nothing unless a subclass overrides
 * {@link #handleClick}.
 */
public class SimpleItem implements Item {

    private final ItemProvider itemProvider;
    private final List<AbstractSingleWindow> windows = new CopyOnWriteArrayList<>();

    public SimpleItem(ItemProvider itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    public ItemProvider getItemProvider() {
        return itemProvider;
    }

    @Override
    public void handleClick(ClickType clickType, Player player, InventoryClickEvent event) {
    }

    @Override
    public void notifyWindows() {
        for (AbstractSingleWindow window : windows) {
            window.handleItemUpdate(this);
        }
    }

    @Override
    public void addWindow(AbstractSingleWindow window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    @Override
    public void removeWindow(AbstractSingleWindow window) {
        windows.remove(window);
    }
}
