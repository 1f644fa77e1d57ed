// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event.inventory;

/**
 * How a slot was clicked.
 */
public enum ClickType {
    /**
     * Bukkit has more constants, such as NUMBER_KEY.
     */
    LEFT,
    SHIFT_LEFT,
    RIGHT,
    SHIFT_RIGHT,
    WINDOW_BORDER_LEFT,
    WINDOW_BORDER_RIGHT,
    MIDDLE,
    DROP,
    CONTROL_DROP
}
