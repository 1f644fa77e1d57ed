// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory.meta;

/**
 * Meta holding how much an item is damaged (0 = undamaged).
 */
public interface Damageable extends ItemMeta {

    int getDamage();

    void setDamage(int damage);
}
