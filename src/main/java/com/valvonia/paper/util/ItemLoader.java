/*
 * Turns a configuration section into an ItemBuilder by reading material, amount, name, lore,
 * flags, enchantments, potion, dye color and head data from fixed keys. When a player is given,
 * name and lore text first pass through PlaceholderAPI. The text then goes through
 * replaceColorsAndPlaceholders, which fills %key% pairs, swaps &p and &s for the section's colors
 * from ColorLoader, and colorizes. The ItemStack overloads call the builder methods and then
 * build; every path returns null for a null section or one without a material key.
 */
package com.valvonia.paper.util;

import com.valvonia.paper.util.color.Color;
import com.valvonia.paper.util.color.ColorLoader;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import lombok.experimental.UtilityClass;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionType;

@UtilityClass
public class ItemLoader {

    public ItemBuilder getItemBuilderFromConfiguration(ConfigurationSection section, Player player, String... replacements) {
        if (section == null) return null;
        // Read before the material check; ColorLoader returns a non-null Color for any non-null
        // section, so colors is never null here.
        Color colors = ColorLoader.getColorsFromConfiguration(section);

        if (!section.contains("material")) return null;
        // Uppercased with Locale.ROOT, so "stone" matches STONE under any default locale; an
        // unknown name makes getMaterial return null.
        Material material = Material.getMaterial(Objects.requireNonNull(section.getString("material")).toUpperCase(Locale.ROOT));
        String primaryColor = colors.getPrimaryColor();
        String secondaryColor = colors.getSecondaryColor();

        String nameString = section.getString("name");
        int amount = section.getInt("amount", 1);
        // -1 marks model and durability as unset, so neither is applied when its key is absent or
        // set to -1.
        int customModelData = section.getInt("model", -1);
        int durability = section.getInt("durability", -1);
        boolean hideAttributes = section.getBoolean("hide-attributes");
        boolean unbreakable = section.getBoolean("unbreakable");
        boolean glow = section.getBoolean("glow");
        List<String> enchantments = section.getStringList("enchantments");

        ItemBuilder itemBuilder = ItemBuilder.of(material);
        itemBuilder.amount(amount);

        if (durability != -1) itemBuilder.durability((short) durability);

        if (nameString != null) {
            if (player != null) nameString = PlaceholderAPI.setPlaceholders(player, nameString);
            itemBuilder.finalName(replaceColorsAndPlaceholders(nameString, primaryColor, secondaryColor, replacements));
        }

        List<String> lore = section.getStringList("lore");
        // The list is edited while it is walked. A line holding the system line separator keeps
        // only its first part, and the rest is inserted at i + 1, where the growing size lets the
        // loop reach it and split it again. For "A\nB\nC", index i becomes "A" and "B\nC" is
        // inserted, which is later split into "B" and "C". Inserted remainders go through
        // placeholders and colors a second time.
        for (int i = 0; i < lore.size(); i++) {
            String line = lore.get(i);
            if (player != null) line = PlaceholderAPI.setPlaceholders(player, line);
            line = replaceColorsAndPlaceholders(line, primaryColor, secondaryColor, replacements);
            if (line.contains(System.lineSeparator())) {
                String[] split = line.split(System.lineSeparator(), 2);
                line = split[0];
                lore.add(i + 1, split[1]);
            }
            lore.set(i, line);
        }
        itemBuilder.finalLore(lore);

        if (customModelData != -1) itemBuilder.customModelData(customModelData);
        if (hideAttributes)
            itemBuilder.flag(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DYE, ItemFlag.HIDE_ARMOR_TRIM, ItemFlag.HIDE_DESTROYS, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        if (unbreakable) {
            itemBuilder.breakable(false);
            itemBuilder.flag(ItemFlag.HIDE_UNBREAKABLE);
        }
        // Glow comes from an Unbreaking enchantment with its tooltip hidden, leaving only the
        // glint.
        if (glow) {
            itemBuilder.enchant(Enchantment.UNBREAKING);
            itemBuilder.flag(ItemFlag.HIDE_ENCHANTS);
        }

        // Flag names go to ItemFlag.valueOf unchanged, so they must match a constant exactly or an
        // IllegalArgumentException is thrown; unlike potion, they are not uppercased.
        if (section.contains("item-flags"))
            itemBuilder.flag(section.getStringList("item-flags").stream().map(ItemFlag::valueOf).toArray(ItemFlag[]::new));
        if (section.contains("potion"))
            itemBuilder.potionType(PotionType.valueOf(section.getString("potion").toUpperCase(Locale.ROOT)));

        if (!enchantments.isEmpty()) {
            for (String s : enchantments) {
                // Each entry is "key:level", so "Sharpness:5" becomes minecraft:sharpness at level
                // 5; an unknown key is skipped, while a missing or non-numeric level throws.
                String[] split = s.split(":");
                Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(split[0].toLowerCase(Locale.ROOT)));
                if (enchantment != null) itemBuilder.enchant(enchantment, Integer.parseInt(split[1]));
            }
        }

        String rgb = section.getString("rgb");
        if (rgb != null) {
            // Given as "red, green, blue" with spaces removed and passed to fromBGR in reverse
            // order, so "255, 0, 128" sets red 255, green 0, blue 128.
            String[] colorStringArray = rgb.replace(" ", "").split(",");
            org.bukkit.Color color = org.bukkit.Color.fromBGR(
                    Integer.parseInt(colorStringArray[2]),
                    Integer.parseInt(colorStringArray[1]),
                    Integer.parseInt(colorStringArray[0])
            );
            itemBuilder.color(color);
        }

        // Owner and texture are read only for player heads, and both are applied when present.
        if (material == Material.PLAYER_HEAD) {
            String owner = section.getString("owner");
            if (owner != null) itemBuilder.skullOwner(owner);
            String texture = section.getString("texture");
            if (texture != null) itemBuilder.skullTexture(texture);
        }

        return itemBuilder;
    }

    /**
     * A null player skips PlaceholderAPI for name and lore.
     */
    public ItemBuilder getItemBuilderFromConfiguration(ConfigurationSection section, String... replacements) {
        return getItemBuilderFromConfiguration(section, null, replacements);
    }

    public ItemStack getItemFromConfiguration(ConfigurationSection section, Player player, String... replacements) {
        ItemBuilder builder = getItemBuilderFromConfiguration(section, player, replacements);
        if (builder == null) return null;
        return builder.build();
    }

    public ItemStack getItemFromConfiguration(ConfigurationSection section, String... replacements) {
        ItemBuilder builder = getItemBuilderFromConfiguration(section, replacements);
        if (builder == null) return null;
        return builder.build();
    }

    // Replaces the given placeholders and the &p/&s color codes, then colorizes the text.
    public String replaceColorsAndPlaceholders(String input, String primaryColor, String secondaryColor, String... replacements) {
        // Pair replacement runs first, so a replacement value may itself contain &p or &s.
        // replacePlaceholders already colorizes, and the result is colorized again after the color
        // codes are swapped in.
        String replacement = replacePlaceholders(input, replacements);
        if (primaryColor != null) replacement = replacement.replace("&p", primaryColor);
        if (secondaryColor != null) replacement = replacement.replace("&s", secondaryColor);
        return HexUtil.colorify(replacement);
    }

    // Replaces each %key% with the value that follows the key in the replacement pairs, then colorizes the text.
    public String replacePlaceholders(String input, String... replacements) {
        String replacement = input;
        if (replacements != null && replacements.length >= 2) {
            // Keys sit at even indices with their values right after them. The bound drops a
            // trailing unpaired key, so ("name", "Bob", "x") only turns %name% into Bob, and fewer
            // than two entries leave the text as it is before colorizing.
            for (int i = 0; i < replacements.length && replacements.length > i + 1; i += 2) {
                String from = replacements[i];
                String to = replacements[i + 1];
                replacement = replacement.replace("%" + from + "%", to);
            }
        }
        return HexUtil.colorify(replacement);
    }

}
