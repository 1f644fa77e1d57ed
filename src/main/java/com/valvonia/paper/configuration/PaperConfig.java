/*
 * Gives configuration entries, such as the enum constants PaperConfigLoader fills, a raw value
 * plus conversions to common types, maps and colorized text. Each scalar conversion goes through
 * toStr, so parsing works on the value's String.valueOf form.
 */
package com.valvonia.paper.configuration;

import com.valvonia.paper.util.HexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.MemorySection;

/**
 * Represents a configuration with some abilities.
 */
public interface PaperConfig {
    Object getValue();
    void setValue(Object value);
    String name();

    default String toStr() {
        // A null value becomes the text "null", which makes the numeric parsers below throw
        // NumberFormatException.
        return String.valueOf(getValue());
    }

    default int toInt() {
        return Integer.parseInt(toStr());
    }

    default double toDouble() {
        return Double.parseDouble(toStr());
    }

    default boolean toBoolean() {
        return Boolean.parseBoolean(toStr());
    }

    default long toLong() {
        return Long.parseLong(toStr());
    }

    default List<String> toStringList() {
        return ((List<String>) getValue());
    }

    default <K, V> HashMap<K, V> toMap(Class<K> keyType, Class<V> valueType) {
        Object result = getValue();

        if (result instanceof MemorySection section) {
            HashMap<K, V> map = new HashMap<>();
            // Only direct children are read; nested sections reach the value branch as sections.
            Set<String> keys = section.getKeys(false);
            for (String keyStr : keys) {
                K key;
                // Known boxed key types are parsed from the key text, e.g. key "7" with
                // Integer.class becomes 7; other types must accept a String cast.
                if (keyType == Integer.class) {
                    key = (K) Integer.valueOf(keyStr);
                } else if (keyType == Long.class) {
                    key = (K) Long.valueOf(keyStr);
                } else if (keyType == Double.class) {
                    key = (K) Double.valueOf(keyStr);
                } else if (keyType == Boolean.class) {
                    key = (K) Boolean.valueOf(keyStr);
                } else if (keyType == String.class) {
                    key = (K) keyStr;
                } else {
                    key = keyType.cast(keyStr);
                }

                V value;
                if (valueType == Integer.class) {
                    // Bukkit's numeric and boolean getters fall back to 0 or false when the stored
                    // value has another type.
                    value = (V) Integer.valueOf(section.getInt(keyStr));
                } else if (valueType == Long.class) {
                    value = (V) Long.valueOf(section.getLong(keyStr));
                } else if (valueType == Double.class) {
                    value = (V) Double.valueOf(section.getDouble(keyStr));
                } else if (valueType == Boolean.class) {
                    value = (V) Boolean.valueOf(section.getBoolean(keyStr));
                } else if (valueType == String.class) {
                    value = (V) section.getString(keyStr);
                } else {
                    value = valueType.cast(section.get(keyStr));
                }
                map.put(key, value);
            }

            return map;
        }

        // A non-section value is cast unchecked, so a type mismatch only surfaces when entries are
        // used.
        return (HashMap<K, V>) result;
    }

    default String format(Object... params) {
        // The stored text is the format pattern, so a literal percent sign in it must be written
        // as %%.
        return HexUtil.colorify(String.format(toStr(), params));
    }

    default String parse(Object... params) {
        String str = toStr();
        // Params alternate target and replacement, e.g. ("{n}", 5) replaces every {n} with 5; an
        // odd count throws at the last target.
        for (int i = 0; i < params.length; i += 2) {
            str = str.replace(params[i].toString(), params[i + 1].toString());
        }
        return HexUtil.colorify(str);
    }
}
