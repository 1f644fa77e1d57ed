/*
 * Carries a packet's routing data next to its payload fields: the runtime class name, a status,
 * the record id that links a request to its reply, and a flag that marks replies.
 */
package com.valvonia.rpc.packet;

/**
 * Base of every packet sent over Redis. The concrete class's name travels with it, so a receiver
 * can read any message as a plain {@link RedisPacket} first and then as its own class.
 */
public class RedisPacket implements Packet {

  private final String packetClass;
  private PacketStatus packetStatus = PacketStatus.PENDING;
  private String recordId;
  private boolean replyPacket;

  public RedisPacket() {
    // getClass() gives the runtime subclass, so a subclass instance records its own name rather
    // than RedisPacket.
    this.packetClass = getClass().getName();
  }

  @Override
  public String getPacketClass() {
    return packetClass;
  }

  @Override
  public PacketStatus getPacketStatus() {
    return packetStatus;
  }

  public void setPacketStatus(PacketStatus packetStatus) {
    this.packetStatus = packetStatus;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  public boolean isReplyPacket() {
    return replyPacket;
  }

  public void setReplyPacket(boolean replyPacket) {
    this.replyPacket = replyPacket;
  }
}
