/*
 * Lifecycle states in order. RecordManager sets SENT just before publishing and RECEIVED just
 * after reading.
 */
package com.valvonia.rpc.packet;

/**
 * Where a packet is in its travel: made, published, or received by a service.
 */
public enum PacketStatus {
  PENDING,
  SENT,
  RECEIVED
}
