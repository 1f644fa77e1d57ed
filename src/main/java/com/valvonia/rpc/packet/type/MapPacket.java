/*
 * Packet carrying a Map payload; add and setValue both put into the stored map, and add returns
 * this for chaining.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

import java.util.Map;

public class MapPacket<K, V> extends GenericPacket<Map<K, V>> {

  public MapPacket(Map<K, V> payload) {
    super(payload);
  }

  public MapPacket<K, V> add(K key, V value) {
    payload.put(key, value);
    return this;
  }

  public void setValue(K key, V value) {
    payload.put(key, value);
  }

  public V getValue(K key) {
    return payload.get(key);
  }

  public V getValue(K key, V defValue) {
    // Unlike ListPacket, a key present but mapped to null returns null, not defValue.
    return payload.getOrDefault(key, defValue);
  }
}
