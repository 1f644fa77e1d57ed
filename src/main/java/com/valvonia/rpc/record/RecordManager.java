/*
 * Runs requests and replies over the options' record channel. sendRecord keeps a future under a
 * fresh record id and publishes the request. Every instance reads every envelope, answers requests
 * whose record class has a handler bound here, and completes its own futures from replies. The
 * constructor subscribes at once, so the RPC instance's Lettuce manager and options must already
 * be set.
 */
package com.valvonia.rpc.record;

import com.google.gson.JsonParseException;
import com.valvonia.logger.Logger;
import com.valvonia.rpc.RPC;
import com.valvonia.rpc.exception.RecordHandlerAlreadyBoundException;
import com.valvonia.rpc.packet.PacketStatus;
import com.valvonia.rpc.packet.RedisPacket;
import com.valvonia.rpc.packet.incoming.IncomingPacket;
import com.valvonia.scheduler.Schedulers;
import com.valvonia.serializer.Serializer;

import io.lettuce.core.pubsub.RedisPubSubAdapter;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends record requests over the options' record channel and answers those whose record class has
 * a handler bound here.
 */
public final class RecordManager {

  private final RPC<?> rpc;
  /**
   * Keyed by the record class name, the form that travels in an {@link IncomingPacket}.
   */
  private final Map<String, RecordHandler<?, ?>> recordHandlers = new ConcurrentHashMap<>();
  /**
   * Futures of the requests sent by this service, keyed by record id, until their reply arrives.
   */
  private final Map<String, CompletableFuture<RedisPacket>> pendingRecords = new ConcurrentHashMap<>();

  public RecordManager(RPC<?> rpc) {
    this.rpc = rpc;

    rpc.getLettuceManager().subscribe(rpc.getOptions().getRecord(), new RedisPubSubAdapter<>() {
      @Override
      public void message(String channel, String message) {
        // Handled off the Redis event loop, since answering publishes with a blocking call.
        Schedulers.async().execute(() -> handleMessage(message));
      }
    });
  }

  public void bindRecordHandler(Class<? extends Record<?, ?>> recordClass, RecordHandler<?, ?> recordHandler) {
    // putIfAbsent makes the check and the bind one atomic step, so when two binds for the same
    // class run at once, exactly one wins and the other throws.
    if (recordHandlers.putIfAbsent(recordClass.getName(), recordHandler) != null) {
      throw new RecordHandlerAlreadyBoundException("A record handler is already bound to " + recordClass.getName());
    }
  }

  /**
   * Sends a request for the record class; the future completes with the reply of the service that
   * bound a handler for it.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <P extends RedisPacket, R extends RedisPacket> CompletableFuture<R> sendRecord(
      Class<? extends Record<P, R>> recordClass, P packet) {
    CompletableFuture<R> future = new CompletableFuture<>();
    // A random UUID keeps ids distinct across all instances that share the channel.
    packet.setRecordId(UUID.randomUUID().toString());
    // The future is stored before publishing because a reply can arrive on another thread before
    // publish returns, and it would find no future otherwise.
    pendingRecords.put(packet.getRecordId(), (CompletableFuture) future);
    publish(recordClass.getName(), packet);
    return future;
  }

  private void handleMessage(String message) {
    IncomingPacket incomingPacket;
    try {
      incomingPacket = Serializer.getGson().fromJson(message, IncomingPacket.class);
    } catch (JsonParseException exception) {
      Logger.warning("Dropped a record message: %s", exception.getMessage());
      return;
    }
    RedisPacket packet = incomingPacket.getPacket();
    // Set after parsing, so the SENT status written by the sender is replaced with RECEIVED.
    packet.setPacketStatus(PacketStatus.RECEIVED);

    if (packet.isReplyPacket()) {
      // Only the service that sent the request holds its future.
      CompletableFuture<RedisPacket> future = pendingRecords.remove(packet.getRecordId());
      if (future != null) {
        future.complete(packet);
      }
      return;
    }

    // With no handler bound here, another instance answers this request, so the message is
    // ignored.
    RecordHandler<?, ?> recordHandler = recordHandlers.get(incomingPacket.getRecordClass());
    if (recordHandler == null) {
      return;
    }
    // A null reply publishes nothing and leaves the caller's future open. The caller's future
    // completes only if the handler's packet is marked as a reply and carries the request's record
    // id.
    RedisPacket replyPacket = recordHandler.getReplyPacket(packet);
    if (replyPacket != null) {
      publish(incomingPacket.getRecordClass(), replyPacket);
    }
  }

  private void publish(String recordClass, RedisPacket packet) {
    packet.setPacketStatus(PacketStatus.SENT);
    rpc.getLettuceManager().publish(rpc.getOptions().getRecord(),
        Serializer.getGson().toJson(new IncomingPacket(recordClass, packet)));
  }
}
