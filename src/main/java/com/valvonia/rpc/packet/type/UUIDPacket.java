/*
 * Packet whose payload is a single UUID value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

import java.util.UUID;

public class UUIDPacket extends GenericPacket<UUID> {
  public UUIDPacket(UUID payload) {
    super(payload);
  }
}
