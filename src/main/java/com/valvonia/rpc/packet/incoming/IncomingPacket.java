/*
 * Immutable pairing of a record class name with a packet. RecordManager writes one for each
 * publish, reads one for each received message, and routes by the name.
 */
package com.valvonia.rpc.packet.incoming;

import com.valvonia.rpc.packet.RedisPacket;

/**
 * Envelope of a record's request or reply on the record channel: the record class it belongs to
 * and the packet itself.
 */
public final class IncomingPacket {

  private final String recordClass;
  private final RedisPacket packet;

  public IncomingPacket(String recordClass, RedisPacket packet) {
    this.recordClass = recordClass;
    this.packet = packet;
  }

  public String getRecordClass() {
    return recordClass;
  }

  public RedisPacket getPacket() {
    return packet;
  }
}
