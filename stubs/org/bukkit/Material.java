// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

/**
 * The item and block types the project, its configs and its examples name.
 */
public enum Material {
    /**
     * Names Bukkit knows but not listed here give null from getMaterial.
     */
    AIR,
    STONE,
    DIRT,
    BARRIER,
    BOOK,
    COMPASS,
    PAPER,
    DIAMOND_SWORD,
    LEATHER_CHESTPLATE,
    POTION,
    PLAYER_HEAD,
    RESPAWN_ANCHOR,
    LIME_STAINED_GLASS_PANE,
    ORANGE_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE;

    /**
     * Looks a material up by its exact constant name; null when there is none.
     */
    public static Material getMaterial(String name) {
        if (name == null) return null;
        try {
            return valueOf(name);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
