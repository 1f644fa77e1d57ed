// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

/**
 * Meta of dyeable leather armour.
 */
public interface LeatherArmorMeta extends ItemMeta {

    /**
     * The dye colour, or null when the armour is not dyed.
     */
    Color getColor();

    void setColor(Color color);
}
