package com.valvonia.paper.command.relocate.acf.lib.expiringmap;

/**
 * Interface for implementing a class which loads an {@link ExpiringValue}
 * for a given key to be used in {@link ExpiringMap}. By implementing this
 * interface the map implicitly acts as a memoizing cache: if a requested
 * element is not in the map yet it will be loaded, put into the map and
 * returned. The next time the same key is requested it will be returned from
 * the map directly.
 */
public interface ExpiringEntryLoader<K, V> {

    /**
     * Unlike EntryLoader, the value comes wrapped in an ExpiringValue instead of being returned
     * bare.
     */
    ExpiringValue<V> load(K key);
}
