/*
 * Packet whose payload is a single Boolean value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

public class BooleanPacket extends GenericPacket<Boolean> {
  public BooleanPacket(Boolean payload) {
    super(payload);
  }
}
