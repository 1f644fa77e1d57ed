// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.enchantments;

import java.io.Serial;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * A few vanilla enchantments, one instance each, looked up by their minecraft key.
 */
public final class Enchantment implements Serializable {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    public static final Enchantment PROTECTION = new Enchantment("protection", 4);
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", 5);
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency", 5);
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3);
    public static final Enchantment FORTUNE = new Enchantment("fortune", 3);
    public static final Enchantment SILK_TOUCH = new Enchantment("silk_touch", 1);
    public static final Enchantment MENDING = new Enchantment("mending", 1);

    private final NamespacedKey key;
    private final int maxLevel;

    private Enchantment(String key, int maxLevel) {
        this.key = NamespacedKey.minecraft(key);
        this.maxLevel = maxLevel;
        BY_KEY.put(this.key, this);
    }

    /**
     * The enchantment with this key, or null when there is none.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : BY_KEY.get(key);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    // A deserialized enchantment is replaced by the single instance with its key.
    @Serial
    private Object readResolve() {
        Enchantment known = BY_KEY.get(key);
        return known != null ? known : this;
    }
}
