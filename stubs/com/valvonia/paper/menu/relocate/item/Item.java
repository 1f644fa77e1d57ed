// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.item;

import com.valvonia.paper.menu.relocate.window.AbstractSingleWindow;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * An element of a gui slot: how it looks and what a click on it does.
 */
public interface Item {

    ItemProvider getItemProvider();

    /**
     * Called when a player clicks a slot showing this item (the event is already cancelled).
     */
    void handleClick(ClickType clickType, Player player, InventoryClickEvent event);

    /**
     * Makes every window showing this item draw its slot(s) again.
     */
    void notifyWindows();

    /**
     * Called by a window when it starts showing this item.
     */
    void addWindow(AbstractSingleWindow window);

    /**
     * Called by a window when it stops showing this item.
     */
    void removeWindow(AbstractSingleWindow window);
}
