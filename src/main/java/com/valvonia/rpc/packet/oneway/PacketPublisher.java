/*
 * Sends packets over Redis pub/sub and dispatches incoming ones to registered handlers. The
 * constructor opens a pattern subscription on the one-way prefix, deserializes each message with
 * PacketSerializer and passes it to every handler whose class accepts it. publishPacket serializes
 * with Gson and publishes through LettuceManager.
 */
package com.valvonia.rpc.packet.oneway;

import com.valvonia.rpc.exception.PacketPublishException;
import com.valvonia.rpc.lettuce.LettuceManager;
import com.valvonia.rpc.packet.Packet;
import com.valvonia.rpc.packet.serialization.PacketSerializer;
import com.valvonia.serializer.Serializer;

import io.lettuce.core.RedisClient;
import io.lettuce.core.pubsub.api.reactive.RedisPubSubReactiveCommands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PacketPublisher {

  private static final String CHANNEL_PREFIX = "valvonia:oneway:";

  private final LettuceManager lettuceManager;
  /**
   * Keyed by the class passed at registration, so registering the same class again replaces the
   * earlier handler.
   */
  private final Map<Class<? extends Packet>, PacketHandler<?>> packetHandlers = new ConcurrentHashMap<>();

  public PacketPublisher(LettuceManager lettuceManager) {
    this.lettuceManager = lettuceManager;

    RedisClient redisClient = this.lettuceManager.getRedisClient();
    RedisPubSubReactiveCommands<String, String> reactive = redisClient.connectPubSub().reactive();

    // The pattern matches every route publishPacket builds, e.g. valvonia:oneway:stringpacket.
    reactive.psubscribe(CHANNEL_PREFIX + "*").subscribe();

    // mapNotNull drops messages for which deserialize returns null, such as an unresolvable class
    // name.
    reactive.observePatterns().mapNotNull(packetData -> {
      return PacketSerializer.deserialize(packetData.getMessage());
    }).doOnNext(packet -> {
      for (PacketHandler<?> packetHandler : packetHandlers.values()) {
        Class<?> packetClass = packetHandler.getPacketClass();

        // isAssignableFrom also matches subclasses, so one packet can reach several handlers.
        if (!packetClass.isAssignableFrom(packet.getClass())) { // do not handle packets that are not the packet class specified when registered handler.
          continue;
        }

        packetHandler.handlePacketIntern(packet);
      }
      // A message that fails to deserialize or a handler that throws is printed and skipped; later
      // messages still arrive.
    }).onErrorContinue((throwable, packetData) -> throwable.printStackTrace()).subscribe();
  }

  /**
   * The key and the handler's own class are independent; dispatch filters on the handler's class,
   * not on this key.
   */
  public void registerPacketHandler(Class<? extends Packet> packetClass, PacketHandler<?> packetHandler) {
    packetHandlers.put(packetClass, packetHandler);
  }

  public <P extends Packet> void publishPacket(P packet) {
    try {
      // StringPacket becomes valvonia:oneway:stringpacket.
      String route = CHANNEL_PREFIX + packet.getClass().getSimpleName().toLowerCase();
      String serializedPacket = Serializer.getGson().toJson(packet);

      lettuceManager.publish(route, serializedPacket);

    } catch (Throwable throwable) {
      // Any failure, whether from serialization or from publishing, is wrapped with the packet's
      // simple class name.
      throw new PacketPublishException("Failed to publish packet " + packet.getClass().getSimpleName(), throwable);
    }
  }


}
