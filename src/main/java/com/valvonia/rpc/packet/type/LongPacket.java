/*
 * Packet whose payload is a single Long value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

public class LongPacket extends GenericPacket<Long> {
  public LongPacket(Long payload) {
    super(payload);
  }
}
