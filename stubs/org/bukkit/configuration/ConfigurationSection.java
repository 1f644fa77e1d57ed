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

    Object get(String path, Object def);

    /** Sets the value: null removes the path, a {@link java.util.Map} becomes a section. */
    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    double getDouble(String path);

    double getDouble(String path, double def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    /** @return the list's elements as strings, or an empty list when there is no list */
    List<String> getStringList(String path);

    List<?> getList(String path);

    ConfigurationSection getConfigurationSection(String path);

    boolean isConfigurationSection(String path);

    /** Creates an empty section at the path, replacing what was there. */
    ConfigurationSection createSection(String path);
}
