// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

import java.io.Serializable;
import java.util.Objects;

/**
 * A "namespace:key" identifier.
 */
public final class NamespacedKey implements Serializable {

    private final String namespace;
    private final String key;

    private NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    /**
     * A key in the "minecraft" namespace.
     */
    public static NamespacedKey minecraft(String key) {
        // No key check here; Bukkit throws IllegalArgumentException for invalid key characters.
        return new NamespacedKey("minecraft", key);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey that && namespace.equals(that.namespace) && key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }
}
