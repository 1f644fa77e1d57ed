// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * A map of keys to values in which paths like {@code a.b.c} go through nested sections.
 */
public interface ConfigurationSection {

    /** @return the keys of this section; with deep, also the paths inside nested sections */
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    /** Sets the value: null removes the path, a {@link java.util.Map} becomes a section. */
    void set(String path, Object value);

    String getString(String path);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path);

    double getDouble(String path);

    boolean getBoolean(String path);

    /** @return the list's elements as strings, or an empty list when there is no list */
    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
