/*
 * Packet whose payload is a single String value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

public class StringPacket extends GenericPacket<String> {
  public StringPacket(String payload) {
    super(payload);
  }
}
