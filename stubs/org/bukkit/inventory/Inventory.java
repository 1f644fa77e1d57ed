// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A titled row of slots. Changes are printed to every player viewing it.
 */
public class Inventory {

    /**
     * Bukkit's Inventory is an interface the server implements, and current versions have no
     * getTitle; the title is read from the InventoryView.
     */
    private final String title;
    private final ItemStack[] items;
    private final List<Player> viewers = new CopyOnWriteArrayList<>();

    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public synchronized ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Sets the slot and, when it changed, prints it to every viewer. */
    public void setItem(int slot, ItemStack item) {
        synchronized (this) {
            if (Objects.equals(items[slot], item)) {
                items[slot] = item;
                return;
            }
            items[slot] = item;
        }
        // Bukkit sends viewers no chat message here; their open screens update instead.
        for (Player viewer : viewers) {
            viewer.sendMessage(describe(slot));
        }
    }

    public String getTitle() {
        return title;
    }

    /** @return the live list of players that have this inventory open */
    public List<Player> getViewers() {
        return viewers;
    }

    /**
     * @return {@code slot N: MATERIAL "display name" lore: line1 | line2}, with {@code xAMOUNT}
     *     after the material when it is not 1, or {@code slot N: empty}
     */
    public String describe(int slot) {
        ItemStack item = getItem(slot);
        if (item == null || item.getType() == Material.AIR) {
            return "slot " + slot + ": empty";
        }
        StringBuilder text = new StringBuilder("slot " + slot + ": " + item.getType());
        if (item.getAmount() != 1) {
            text.append(" x").append(item.getAmount());
        }
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        if (meta != null && meta.hasDisplayName()) {
            text.append(" \"").append(meta.getDisplayName()).append('"');
        }
        List<String> lore = meta == null ? null : meta.getLore();
        if (lore != null && !lore.isEmpty()) {
            text.append(" lore: ").append(String.join(" | ", lore));
        }
        return text.toString();
    }
}
