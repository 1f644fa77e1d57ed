// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.window;

import com.valvonia.paper.menu.relocate.gui.Gui;
import com.valvonia.paper.menu.relocate.gui.GuiParent;
import com.valvonia.paper.menu.relocate.item.Item;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A window showing one {@link Gui} to one player. While open it listens for clicks and the close
 * of its own inventory.
 */
public class AbstractSingleWindow implements Window, GuiParent, Listener {

    private final Player viewer;
    private final String title;
    private final Gui gui;
    private final boolean closeable;
    private final List<Runnable> closeHandlers = new CopyOnWriteArrayList<>();
    /** The item drawn in each slot, so items know which windows show them. */
    private final Item[] shown;
    private Inventory inventory;
    private boolean open;

    AbstractSingleWindow(Player viewer, String title, Gui gui, boolean closeable) {
        this.viewer = viewer;
        this.title = title;
        this.gui = gui;
        this.closeable = closeable;
        this.shown = new Item[gui.getSize()];
    }

    /**
     * Creates a new inventory drawn from the gui, starts listening and shows it to the player.
     */
    @Override
    public void open() {
        synchronized (this) {
            if (open) {
                HandlerList.unregisterAll(this);
            }
            inventory = new Inventory(gui.getSize(), title);
            open = true;
            for (int slot = 0; slot < shown.length; slot++) {
                drawSlot(slot);
            }
            gui.addParent(this);
        }
        Bukkit.getPluginManager().registerEvents(this, JavaPlugin.getProvidingPlugin(AbstractSingleWindow.class));
        viewer.openInventory(inventory);
    }

    public synchronized boolean isOpen() {
        return open;
    }

    @Override
    public void addCloseHandler(Runnable closeHandler) {
        closeHandlers.add(closeHandler);
    }

    /**
     * Draws the slot again from the gui's current item.
     */
    @Override
    public void handleSlotElementUpdate(Gui updater, int index) {
        drawSlot(index);
    }

    /**
     * Draws again every slot that holds this item.
     */
    public synchronized void handleItemUpdate(Item item) {
        for (int slot = 0; slot < shown.length; slot++) {
            if (gui.getItem(slot) == item) {
                drawSlot(slot);
            }
        }
    }

    @EventHandler
    public void handleInventoryClick(InventoryClickEvent event) {
        if (inventory == null || event.getInventory() != inventory) {
            return;
        }
        event.setCancelled(true);
        int slot = event.getSlot();
        if (slot < 0 || slot >= gui.getSize()) {
            return;
        }
        Item item = gui.getItem(slot);
        if (item != null) {
            item.handleClick(event.getClick(), event.getWhoClicked(), event);
        }
    }

    /**
     * Stops listening and showing the gui; a non-closeable window closed by the player opens
     * again, otherwise the close handlers run in order.
     */
    @EventHandler
    public void handleInventoryClose(InventoryCloseEvent event) {
        synchronized (this) {
            if (!open || event.getInventory() != inventory) {
                return;
            }
            open = false;
            HandlerList.unregisterAll(this);
            gui.removeParent(this);
            for (int slot = 0; slot < shown.length; slot++) {
                if (shown[slot] != null) {
                    shown[slot].removeWindow(this);
                    shown[slot] = null;
                }
            }
        }
        if (!closeable && event.getReason() == InventoryCloseEvent.Reason.PLAYER) {
            open();
            return;
        }
        for (Runnable closeHandler : closeHandlers) {
            closeHandler.run();
        }
    }

    private synchronized void drawSlot(int slot) {
        if (!open || slot < 0 || slot >= shown.length) {
            return;
        }
        Item previous = shown[slot];
        Item item = gui.getItem(slot);
        shown[slot] = item;
        if (item != null) {
            item.addWindow(this);
        }
        if (previous != null && previous != item && !isShown(previous)) {
            previous.removeWindow(this);
        }
        ItemStack itemStack = item == null ? null : item.getItemProvider().get();
        inventory.setItem(slot, itemStack);
    }

    private boolean isShown(Item item) {
        for (Item shownItem : shown) {
            if (shownItem == item) {
                return true;
            }
        }
        return false;
    }
}
