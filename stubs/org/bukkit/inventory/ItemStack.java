// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack of items: a material, an amount and, when any is set, meta data.
 */
public class ItemStack implements Cloneable, Serializable {

    private Material type;
    private int amount;
    // Null while the stack has no meta data; never shared with callers.
    private SimpleItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /**
     * Changes the material; the meta data every item has is kept, data of another kind of meta
     * (such as a skull owner) is dropped when the new material has another kind.
     */
    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        if (meta != null) {
            meta = meta.convertTo(type);
            if (meta != null && meta.isEmpty()) meta = null;
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * A copy of the meta (a new empty one when none is set), or null for AIR.
     */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta != null ? meta.clone() : SimpleItemMeta.forType(type);
    }

    /**
     * Stores a copy of the meta, converted to the kind that fits this material; null or empty meta
     * removes it. Returns false for AIR, which cannot hold meta.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (type == Material.AIR) return false;
        // Bukkit returns false when a kind-specific meta, such as a SkullMeta, does not fit the
        // material; this stub converts it instead, dropping that data, and returns true.
        SimpleItemMeta copy = ((SimpleItemMeta) itemMeta).convertTo(type).clone();
        meta = copy.isEmpty() ? null : copy;
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    /**
     * Encodes the stack as bytes that {@link #deserializeBytes(byte[])} reads back.
     */
    public byte[] serializeAsBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Paper writes the item's NBT data with a data version; this stub uses Java object
        // serialization, so its bytes cannot be exchanged with Paper's.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads a stack written by {@link #serializeAsBytes()}; throws IllegalArgumentException for
     * anything else.
     */
    public static ItemStack deserializeBytes(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            if (in.readObject() instanceof ItemStack itemStack) return itemStack;
            throw new IllegalArgumentException("The bytes do not hold an item stack");
        } catch (IOException | ClassNotFoundException exception) {
            throw new IllegalArgumentException("Could not read an item stack from the bytes", exception);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack that && type == that.type && amount == that.amount
                && Objects.equals(meta, that.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }
}
