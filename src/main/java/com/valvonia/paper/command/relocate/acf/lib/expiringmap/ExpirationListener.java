package com.valvonia.paper.command.relocate.acf.lib.expiringmap;

/**
 * Listener to be attached to an {@link ExpiringMap}. It will be notified
 * when an entry {@link #expired(Object, Object)}.
 */
public interface ExpirationListener<K, V> {

    /**
     * Receives both the key and the value of the entry that expired.
     */
    void expired(K key, V value);
}
