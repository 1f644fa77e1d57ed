// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link ConfigurationSection} kept in memory; nested maps are MemorySections.
 */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection section) {
                for (String key : section.getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection section ? section.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object child = map.get(key);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection();
                map.put(key, child);
            }
            ((MemorySection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map<?, ?> values) {
            map.put(path, section(values));
        } else if (value instanceof MemorySection section) {
            map.put(path, section(section.toMap()));
        } else {
            map.put(path, value);
        }
    }

    private static MemorySection section(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        values.forEach((key, value) -> section.set(String.valueOf(key), value));
        return section;
    }

    /** @return this section as nested maps, for saving */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(key, value instanceof MemorySection section ? section.toMap() : value));
        return result;
    }

    /** Removes every key. */
    protected void clear() {
        map.clear();
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        // Bukkit returns toString() of any non-null value here, lists and sections included; this
        // stub gives null for anything but these scalar types.
        return value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character ? String.valueOf(value) : null;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        // Bukkit falls back to the root's default values for a missing path; this stub has no
        // defaults and returns def.
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0L;
    }

    @Override
    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0D;
    }

    @Override
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean bool && bool;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object element : list) {
                // Bukkit keeps only strings and primitive wrappers from the list; this stub turns
                // every non-null element, maps and lists too, into a string.
                if (element != null) {
                    strings.add(String.valueOf(element));
                }
            }
        }
        return strings;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }
}
