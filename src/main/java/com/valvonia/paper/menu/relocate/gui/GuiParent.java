package com.valvonia.paper.menu.relocate.gui;

/**
 * A parent for {@link Gui} objects.
 */
public interface GuiParent {

    /**
     * Indicates that a slot element has updated.
     *
     * @param updater The {@link Gui} the update comes from
     * @param index   The index of the slot element that has updated
     */
    void handleSlotElementUpdate(Gui updater, int index);

}
