package com.valvonia.paper.command.relocate.acf.lib.expiringmap;

/**
 * Interface for implementing a class which loads an element for a given key
 * to be used in {@link ExpiringMap}. By implementing this interface the map
 * implicitly acts as a memoizing cache: if a requested element is not in the
 * map yet it will be loaded, put into the map and returned. The next time the
 * same key is requested it will be returned from the map directly.
 */
public interface EntryLoader<K, V> {

    /**
     * Receives the requested key; whatever it returns is stored and handed back for that key.
     */
    V load(K key);
}
