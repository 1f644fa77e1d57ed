/*
 * Packet whose payload is a single Integer value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

public class IntegerPacket extends GenericPacket<Integer> {
  public IntegerPacket(Integer payload) {
    super(payload);
  }
}
