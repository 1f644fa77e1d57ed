// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A "namespace:key" identifier. Both parts may only hold lower-case letters, digits, '.', '_'
 * and '-', and the key may also hold '/'.
 */
public final class NamespacedKey implements Serializable {

    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9._-]+");
    private static final Pattern KEY = Pattern.compile("[a-z0-9/._-]+");

    private final String namespace;
    private final String key;

    private NamespacedKey(String namespace, String key) {
        if (namespace == null || !NAMESPACE.matcher(namespace).matches())
            throw new IllegalArgumentException("Invalid namespace: " + namespace);
        if (key == null || !KEY.matcher(key).matches())
            throw new IllegalArgumentException("Invalid key: " + key);
        this.namespace = namespace;
        this.key = key;
    }

    /**
     * A key in the "minecraft" namespace; throws IllegalArgumentException for an invalid key.
     */
    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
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
