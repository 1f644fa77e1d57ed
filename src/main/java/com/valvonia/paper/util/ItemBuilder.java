/*
 * Fluent builder around one mutable item stack: the factories create or copy a stack, the setters
 * change it in place, and build hands out clones. Every meta change goes through the private meta
 * helper, which reads the meta, applies one change and writes it back.
 */
package com.valvonia.paper.util;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionType;

/**
 * Fluent builder for item stacks. Every method changes the builder and returns it.
 */
public final class ItemBuilder {

    private final ItemStack itemStack;

    private ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public static ItemBuilder of(Material material) {
        // A fresh stack of the material with an amount of one.
        return new ItemBuilder(new ItemStack(material));
    }

    /**
     * Starts from a copy, so the given stack is never changed.
     */
    public static ItemBuilder of(ItemStack itemStack) {
        return new ItemBuilder(itemStack.clone());
    }

    /**
     * Changes the material and keeps the name, lore and other common data.
     */
    public ItemBuilder type(Material material) {
        itemStack.setType(material);
        return this;
    }

    /**
     * Sets the display name with its colour codes translated by {@link HexUtil#colorify(String)}.
     */
    public ItemBuilder name(String name) {
        // For example name("&aSword") stores "§aSword", while finalName("&aSword") keeps the
        // ampersand text unchanged.
        return finalName(HexUtil.colorify(name));
    }

    /**
     * Sets the display name exactly as given.
     */
    public ItemBuilder finalName(String name) {
        return meta(meta -> meta.setDisplayName(name));
    }

    public ItemBuilder lore(String... lore) {
        // Arrays.asList only wraps the array, and lore(List) maps it into a new list, so the
        // caller's array is not kept.
        return lore(Arrays.asList(lore));
    }

    /**
     * Replaces the lore, translating the colour codes of each line.
     */
    public ItemBuilder lore(List<String> lore) {
        // Each line passes through colorify, so a null line stays null; toList gives an
        // unmodifiable list.
        return finalLore(lore.stream().map(HexUtil::colorify).toList());
    }

    /**
     * Replaces the lore with the lines exactly as given; an empty list removes it.
     */
    public ItemBuilder finalLore(List<String> lore) {
        return meta(meta -> meta.setLore(lore));
    }

    public ItemBuilder amount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    /**
     * Sets the damage the item has taken.
     */
    public ItemBuilder durability(short durability) {
        return meta(meta -> {
            // The short is widened to the int damage value. Items whose meta is not Damageable are
            // left as they were.
            if (meta instanceof Damageable damageable) damageable.setDamage(durability);
        });
    }

    public ItemBuilder customModelData(int customModelData) {
        return meta(meta -> meta.setCustomModelData(customModelData));
    }

    public ItemBuilder flag(ItemFlag... flags) {
        // Adds the flags to those already present and removes none.
        return meta(meta -> meta.addItemFlags(flags));
    }

    /**
     * False makes the item unbreakable.
     */
    public ItemBuilder breakable(boolean breakable) {
        return meta(meta -> meta.setUnbreakable(!breakable));
    }

    public ItemBuilder enchant(Enchantment enchantment) {
        // Level one, set through the same path as the two-argument form.
        return enchant(enchantment, 1);
    }

    /**
     * Adds the enchantment at any level, even above its normal maximum.
     */
    public ItemBuilder enchant(Enchantment enchantment, int level) {
        // The true third argument is what lets the level go past the enchantment's limit.
        return meta(meta -> meta.addEnchant(enchantment, level, true));
    }

    /**
     * Only applies to potions.
     */
    public ItemBuilder potionType(PotionType potionType) {
        return meta(meta -> {
            if (meta instanceof PotionMeta potionMeta) potionMeta.setBasePotionType(potionType);
        });
    }

    /**
     * Only applies to leather armour.
     */
    public ItemBuilder color(Color color) {
        return meta(meta -> {
            if (meta instanceof LeatherArmorMeta leatherArmorMeta) leatherArmorMeta.setColor(color);
        });
    }

    /**
     * Only applies to player heads.
     */
    public ItemBuilder skullOwner(String owner) {
        return meta(meta -> {
            if (meta instanceof SkullMeta skullMeta) skullMeta.setOwner(owner);
        });
    }

    /**
     * Sets the Base64 texture value of a player head; only applies to player heads.
     */
    public ItemBuilder skullTexture(String texture) {
        return meta(meta -> {
            if (meta instanceof SkullMeta skullMeta) skullMeta.setTexture(texture);
        });
    }

    /**
     * Returns a new stack on every call, so later changes to this builder do not affect it.
     */
    public ItemStack build() {
        // Cloning here lets one builder produce several independent stacks, for example build,
        // change the amount, then build again.
        return itemStack.clone();
    }

    // AIR has no meta, so meta changes to it are skipped.
    private ItemBuilder meta(Consumer<ItemMeta> change) {
        // getItemMeta returns a copy, so the change reaches the stack only through setItemMeta,
        // and every edit would be lost without it.
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return this;
        change.accept(meta);
        itemStack.setItemMeta(meta);
        return this;
    }
}
