// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.potion;

/**
 * A few base potion types.
 */
public enum PotionType {
    /**
     * Bukkit defines many more constants.
     */
    WATER,
    AWKWARD,
    SWIFTNESS,
    STRENGTH,
    HEALING,
    REGENERATION,
    FIRE_RESISTANCE,
    NIGHT_VISION
}
