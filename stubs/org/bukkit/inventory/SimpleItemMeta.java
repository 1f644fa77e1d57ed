// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionType;

/**
 * The one implementation of the meta interfaces. Every meta is {@link Damageable}; the nested
 * kinds add the interface that fits their material (see {@link #forType(Material)}).
 */
class SimpleItemMeta implements Damageable, Serializable {

    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private int damage;
    // Data of the kinds below, reachable only through the interface a kind implements.
    String owner;
    String texture;
    PotionType basePotionType;
    Color color;

    /**
     * A new empty meta of the kind that fits the material, or null for AIR.
     */
    static SimpleItemMeta forType(Material type) {
        return switch (type) {
            case AIR -> null;
            case PLAYER_HEAD -> new Skull();
            case POTION -> new Potion();
            case LEATHER_CHESTPLATE -> new LeatherArmor();
            default -> new SimpleItemMeta();
        };
    }

    /**
     * This meta when it already fits the material; otherwise a new meta of the fitting kind that
     * keeps the data every meta has (null for AIR).
     */
    SimpleItemMeta convertTo(Material type) {
        SimpleItemMeta converted = forType(type);
        if (converted == null) return null;
        if (converted.getClass() == getClass()) return this;
        converted.displayName = displayName;
        converted.lore = lore == null ? null : new ArrayList<>(lore);
        converted.customModelData = customModelData;
        converted.flags = flags.clone();
        converted.enchants = new LinkedHashMap<>(enchants);
        converted.unbreakable = unbreakable;
        converted.damage = damage;
        return converted;
    }

    boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && flags.isEmpty()
                && enchants.isEmpty() && !unbreakable && damage == 0
                && owner == null && texture == null && basePotionType == null && color == null;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("No custom model data is set");
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(List.of(flags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Objects.requireNonNull(enchantment, "enchantment");
        // The stub ignores ignoreLevelRestriction and stores any level; Bukkit, when the flag is
        // false and the level is outside the enchantment's start-to-max range, adds nothing and
        // returns false.
        Integer previous = enchants.put(enchantment, level);
        return previous == null || previous != level;
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public SimpleItemMeta clone() {
        try {
            SimpleItemMeta copy = (SimpleItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = flags.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != getClass()) return false;
        SimpleItemMeta that = (SimpleItemMeta) other;
        return Objects.equals(displayName, that.displayName) && Objects.equals(lore, that.lore)
                && Objects.equals(customModelData, that.customModelData) && flags.equals(that.flags)
                && enchants.equals(that.enchants) && unbreakable == that.unbreakable && damage == that.damage
                && Objects.equals(owner, that.owner) && Objects.equals(texture, that.texture)
                && basePotionType == that.basePotionType && Objects.equals(color, that.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), displayName, lore, customModelData, flags, enchants, unbreakable, damage,
                owner, texture, basePotionType, color);
    }

    static final class Skull extends SimpleItemMeta implements SkullMeta {

        @Override
        public String getOwner() {
            return owner;
        }

        /**
         * Null removes the owner.
         */
        @Override
        public boolean setOwner(String owner) {
            // Bukkit refuses owner names longer than 16 characters and returns false; this stub
            // stores any name and always returns true.
            this.owner = owner;
            return true;
        }

        @Override
        public String getTexture() {
            return texture;
        }

        @Override
        public void setTexture(String texture) {
            this.texture = texture;
        }
    }

    static final class Potion extends SimpleItemMeta implements PotionMeta {

        @Override
        public PotionType getBasePotionType() {
            return basePotionType;
        }

        @Override
        public void setBasePotionType(PotionType type) {
            this.basePotionType = type;
        }
    }

    static final class LeatherArmor extends SimpleItemMeta implements LeatherArmorMeta {

        @Override
        public Color getColor() {
            // Undyed armour gives null here; Bukkit returns the default leather colour instead.
            return color;
        }

        @Override
        public void setColor(Color color) {
            this.color = color;
        }
    }
}
