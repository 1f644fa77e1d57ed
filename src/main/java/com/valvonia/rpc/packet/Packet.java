package com.valvonia.rpc.packet;

import java.io.Serializable;

/**
 * The class ID must resolve to the same class on every receiver.
 */
public interface Packet extends Serializable {

  /**
   * Returns the ID of the packet class.
   *
   * <p>Used to identify the packet class when deserializing the packet.
   *
   * @return the ID of the packet class
   */
  String getPacketClass();

  PacketStatus getPacketStatus();

}
