// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * The extra data of an item. Obtained as a copy from ItemStack.getItemMeta() and written back with
 * ItemStack.setItemMeta(ItemMeta).
 */
public interface ItemMeta extends Cloneable {

    /**
     * Bukkit's ItemMeta also has checks such as hasLore, hasEnchants and hasCustomModelData, which
     * this stub lacks.
     */
    boolean hasDisplayName();

    /**
     * The display name, or null when none is set.
     */
    String getDisplayName();

    void setDisplayName(String name);

    /**
     * A copy of the lore, or null when none is set.
     */
    List<String> getLore();

    /**
     * A null or empty list removes the lore.
     */
    void setLore(List<String> lore);

    /**
     * Throws IllegalStateException when none is set.
     */
    int getCustomModelData();

    /**
     * Null removes the custom model data.
     */
    void setCustomModelData(Integer data);

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    /**
     * Adds or replaces an enchantment at any level. Returns whether the meta changed.
     */
    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    /**
     * A copy of the enchantments and their levels.
     */
    Map<Enchantment, Integer> getEnchants();

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    ItemMeta clone();
}
