// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.gui;

import com.valvonia.paper.menu.relocate.gui.structure.Structure;
import com.valvonia.paper.menu.relocate.item.Item;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link Gui} backed by an array of width x height slots.
 */
public abstract class AbstractGui implements Gui {

    private final int width;
    private final int height;
    private final Item[] slots;
    private final List<GuiParent> parents = new CopyOnWriteArrayList<>();

    public AbstractGui(int width, int height) {
        this.width = width;
        this.height = height;
        this.slots = new Item[width * height];
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public void setItem(int slot, Item item) {
        slots[slot] = item;
        for (GuiParent parent : parents) {
            parent.handleSlotElementUpdate(this, slot);
        }
    }

    @Override
    public Item getItem(int slot) {
        return slots[slot];
    }

    @Override
    public void addItems(Item... items) {
        for (Item item : items) {
            for (int slot = 0; slot < slots.length; slot++) {
                if (slots[slot] == null) {
                    setItem(slot, item);
                    break;
                }
            }
        }
    }

    @Override
    public void applyStructure(Structure structure) {
        if (structure.getSize() > slots.length) {
            throw new IllegalArgumentException("Structure has " + structure.getSize()
                    + " slots but the gui only " + slots.length);
        }
        for (int slot = 0; slot < structure.getSize(); slot++) {
            Item item = structure.getItem(slot);
            if (item != null) {
                setItem(slot, item);
            }
        }
    }

    @Override
    public void addParent(GuiParent parent) {
        if (!parents.contains(parent)) {
            parents.add(parent);
        }
    }

    @Override
    public void removeParent(GuiParent parent) {
        parents.remove(parent);
    }
}
