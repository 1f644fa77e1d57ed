/*
 * Packet whose payload is a single Byte value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

public class BytePacket extends GenericPacket<Byte> {
  public BytePacket(Byte payload) {
    super(payload);
  }
}
