package com.valvonia.rpc.record;

import com.valvonia.rpc.packet.RedisPacket;

import org.jetbrains.annotations.Nullable;

/**
 * The {@link RecordHandler} is an abstract class that is used to handle the
 * {@link RedisPacket} received from the Redis server.
 */
public abstract class RecordHandler<P extends RedisPacket, R extends RedisPacket> {

  /**
   * Whatever you return from this method will be sent back to the caller service.
   * @param packet the packet received
   * @return the packet to send back
   */
  public abstract R handlePacket(P packet);

  @Nullable // null if the handler returns no reply packet.
  public R getReplyPacket(RedisPacket redisPacket) {
    // The cast is unchecked, so a wrong packet type fails only inside the subclass's handlePacket.
    R replyPacket = handlePacket((P) redisPacket);
    if (replyPacket == null) {
      return null;
    }

    // The reply carries the request's record ID so it can be matched to the original call.
    replyPacket.setRecordId(redisPacket.getRecordId());
    replyPacket.setReplyPacket(true);

    return replyPacket;
  }
}
