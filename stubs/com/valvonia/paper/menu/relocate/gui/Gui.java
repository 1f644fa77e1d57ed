// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.gui;

import com.valvonia.paper.menu.relocate.gui.structure.Structure;
import com.valvonia.paper.menu.relocate.item.Item;

/**
 * A grid of width x height slots, each holding an {@link Item} or nothing.
 */
public interface Gui {

    int getWidth();

    int getHeight();

    int getSize();

    /**
     * Sets the item of a slot (null empties it) and tells every parent showing this gui.
     */
    void setItem(int slot, Item item);

    Item getItem(int slot);

    /**
     * Puts each item into the first empty slot; items that find no empty slot are left out.
     */
    void addItems(Item... items);

    /**
     * Sets each Item ingredient into the slots of its character; markers and characters without
     * an ingredient leave their slots as they are.
     */
    void applyStructure(Structure structure);

    /**
     * Called by a parent (window) when it starts showing this gui.
     */
    void addParent(GuiParent parent);

    /**
     * Called by a parent (window) when it stops showing this gui.
     */
    void removeParent(GuiParent parent);
}
