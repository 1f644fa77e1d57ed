// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionType;

/**
 * Meta of a potion.
 */
public interface PotionMeta extends ItemMeta {

    /**
     * The base potion type, or null when none is set.
     */
    PotionType getBasePotionType();

    void setBasePotionType(PotionType type);
}
