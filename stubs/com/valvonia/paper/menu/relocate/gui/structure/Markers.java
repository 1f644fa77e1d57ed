// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.gui.structure;

/**
 * The available markers.
 */
public final class Markers {

    /**
     * Marks slots for content; on a plain gui the slot is left as it is.
     */
    public static final Marker CONTENT_LIST_SLOT_HORIZONTAL = new Marker();

    private Markers() {
    }
}
