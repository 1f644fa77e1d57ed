// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.gui.structure;

/**
 * A structure ingredient that puts no item into its slots.
 */
public final class Marker {

    Marker() {
    }
}
