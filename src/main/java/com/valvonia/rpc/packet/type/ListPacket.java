/*
 * Packet carrying a List payload; add changes the stored list in place and returns this for
 * chaining.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

import java.util.List;

public class ListPacket<T> extends GenericPacket<List<T>> {

  public ListPacket(List<T> values) {
    super(values);
  }

  public ListPacket<T> add(T item) {
    payload.add(item);
    return this;
  }

  public T getValue(int index) {
    return payload.get(index);
  }

  public T getValue(int index, T defValue) {
    // An out-of-range index still throws; only a null element gives defValue.
    T el = payload.get(index);
    if (el == null) {
      return defValue;
    }
    return el;
  }

}
