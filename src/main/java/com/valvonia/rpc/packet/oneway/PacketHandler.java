/*
 * Typed one-way handler: handlePacketIntern casts each incoming object to the stored class, which
 * throws ClassCastException on mismatch, then calls onPacketReceive.
 */
package com.valvonia.rpc.packet.oneway;

import com.valvonia.rpc.packet.Packet;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public abstract class PacketHandler<P extends Packet> {

  private final Class<P> packetClass;

  public abstract void onPacketReceive(P packet);

  @SuppressWarnings("unchecked")
  protected void handlePacketIntern(Object packet) {
    onPacketReceive(packetClass.cast(packet));
  }

  public Class<P> getPacketClass() {
    return packetClass;
  }
}
