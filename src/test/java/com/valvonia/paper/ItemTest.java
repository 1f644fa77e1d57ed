/*
 * Builds items from YAML sections through ItemLoader and checks each supported key, then sends an
 * item and a location through Serializer to JSON and back. One server is started for the class,
 * and the second test looks up its world named "world" for the location.
 */
package com.valvonia.paper;

import com.valvonia.paper.util.ItemBuilder;
import com.valvonia.paper.util.ItemLoader;
import com.valvonia.serializer.Serializer;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ItemTest {

    @TempDir
    static Path folder;
    static TestServer server;

    /**
     * Holds an item and a location so both go through Serializer in a single object.
     */
    public static class Drop {
        private ItemStack item;
        private Location location;
    }

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(folder.toFile());
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void loadsItemFromConfiguration() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new StringReader("""
                armor:
                  material: leather_chestplate
                  name: '&p%player_name% &#FF8800%rank%'
                  lore: ['&s%lines%', '&7end']
                  primary-color: '&a'
                  secondary-color: '&b'
                  amount: 3
                  model: 7
                  durability: 5
                  glow: true
                  unbreakable: true
                  hide-attributes: true
                  item-flags: [HIDE_PLACED_ON]
                  enchantments: ['sharpness:6', 'nothing:2']
                  rgb: '255, 128, 0'
                potion:
                  material: POTION
                  colors: ['&c', '&d']
                  name: '&p&sx'
                  potion: swiftness
                head:
                  material: Player_Head
                  owner: Alice
                  texture: abc
                empty:
                  name: x
                """));
        // The player fills %player_name%; the trailing arguments below are key and value pairs for
        // %rank% and %lines%.
        Player player = new Player(UUID.randomUUID(), "Alice");

        ItemStack armor = ItemLoader.getItemFromConfiguration(config.getConfigurationSection("armor"), player,
                "rank", "VIP", "lines", "one" + System.lineSeparator() + "&ltwo");
        assertEquals(Material.LEATHER_CHESTPLATE, armor.getType());
        assertEquals(3, armor.getAmount());
        ItemMeta meta = armor.getItemMeta();
        // &p takes the primary color &a, and %player_name% becomes Alice; &#FF8800 turns into §x
        // followed by each hex digit behind its own §, and %rank% becomes VIP.
        assertEquals("§aAlice §x§f§f§8§8§0§0VIP", meta.getDisplayName());
        // The %lines% value holds a line separator, so '&s%lines%' splits into two lore lines; &s
        // (secondary &b) colors only the first, and the second keeps its own &l.
        assertEquals(List.of("§bone", "§ltwo", "§7end"), meta.getLore());
        assertEquals(7, meta.getCustomModelData());
        assertEquals(5, ((Damageable) meta).getDamage());
        assertTrue(meta.isUnbreakable());
        // hide-attributes sets every ItemFlag, not only the listed HIDE_PLACED_ON.
        assertEquals(EnumSet.allOf(ItemFlag.class), meta.getItemFlags());
        // The unknown 'nothing' entry is dropped, and glow adds UNBREAKING at level 1 next to
        // sharpness 6.
        assertEquals(Map.of(Enchantment.UNBREAKING, 1, Enchantment.SHARPNESS, 6), meta.getEnchants());
        // rgb '255, 128, 0' becomes the leather color.
        assertEquals(Color.fromRGB(255, 128, 0), ((LeatherArmorMeta) meta).getColor());

        PotionMeta potion = (PotionMeta) ItemLoader.getItemFromConfiguration(config.getConfigurationSection("potion"))
                .getItemMeta();
        // colors gives primary then secondary, so '&p&sx' becomes §c§dx.
        assertEquals("§c§dx", potion.getDisplayName());
        assertEquals(PotionType.SWIFTNESS, potion.getBasePotionType());

        SkullMeta head = (SkullMeta) ItemLoader.getItemFromConfiguration(config.getConfigurationSection("head"))
                .getItemMeta();
        // Material names match regardless of case, as 'Player_Head' shows.
        assertEquals("Alice", head.getOwner());
        assertEquals("abc", head.getTexture());

        // A section without a material, or no section at all, gives null.
        assertNull(ItemLoader.getItemFromConfiguration(config.getConfigurationSection("empty"), player));
        assertNull(ItemLoader.getItemFromConfiguration(null, player));
    }

    @Test
    void serializesItemAndLocationAfterEnable() {
        Drop drop = new Drop();
        drop.item = ItemBuilder.of(Material.DIAMOND_SWORD).name("&bBlade").lore("&7sharp")
                .enchant(Enchantment.SHARPNESS, 5).amount(2).build();
        drop.location = new Location(Bukkit.getWorld("world"), 1.5, 64, -3, 90F, 10F);

        String json = Serializer.serialize(drop);
        // The location's world is written by its name.
        assertTrue(json.contains("\"world\": \"world\""));
        Drop read = Serializer.deserialize(json, Drop.class);
        // ItemStack and Location compare by value, so equality means the round trip kept every
        // field they compare.
        assertEquals(drop.item, read.item);
        assertEquals(drop.location, read.location);
    }
}
