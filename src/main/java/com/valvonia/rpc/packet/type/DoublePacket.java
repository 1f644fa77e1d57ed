/*
 * Packet whose payload is a single Double value, held by GenericPacket.
 */
package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.GenericPacket;

public class DoublePacket extends GenericPacket<Double> {
  public DoublePacket(Double payload) {
    super(payload);
  }
}
