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

    /**
     * Bukkit defines every vanilla enchantment; this stub has only these seven, so getByKey gives
     * null for the rest.
     */
    public static final Enchantment PROTECTION = new Enchantment("protection");
    public static final Enchantment SHARPNESS = new Enchantment("sharpness");
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency");
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking");
    public static final Enchantment FORTUNE = new Enchantment("fortune");
    public static final Enchantment SILK_TOUCH = new Enchantment("silk_touch");
    public static final Enchantment MENDING = new Enchantment("mending");

    private final NamespacedKey key;

    private Enchantment(String key) {
        this.key = NamespacedKey.minecraft(key);
        BY_KEY.put(this.key, this);
    }

    /**
     * The enchantment with this key, or null when there is none.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : BY_KEY.get(key);
    }

    // A deserialized enchantment is replaced by the single instance with its key.
    @Serial
    private Object readResolve() {
        Enchantment known = BY_KEY.get(key);
        return known != null ? known : this;
    }
}
