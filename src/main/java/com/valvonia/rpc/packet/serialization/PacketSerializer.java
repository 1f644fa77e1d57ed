package com.valvonia.rpc.packet.serialization;

import com.valvonia.rpc.packet.RedisPacket;
import com.valvonia.serializer.Serializer;

import org.jetbrains.annotations.Nullable;

public final class PacketSerializer {

  public static <T extends RedisPacket> String serialize(T redisPacket) {
    return Serializer.getGson().toJson(redisPacket);
  }

  @Nullable
  public static <T extends RedisPacket> T deserialize(String serializedRedisPacket) {
    try {
      // Deserialize into a generic RedisPacket
      RedisPacket redisPacket = Serializer.getGson().fromJson(serializedRedisPacket, RedisPacket.class);

      // Dynamically resolve the original class using the 'packetClass' field,
      // only accepting subtypes of RedisPacket
      Class<?> resolvedClass = Class.forName(redisPacket.getPacketClass(), false,
          PacketSerializer.class.getClassLoader());
      // Only RedisPacket subtypes are instantiated. Loading with initialize=false keeps static
      // initializers from running before this check.
      if (!RedisPacket.class.isAssignableFrom(resolvedClass)) {
        return null;
      }

      @SuppressWarnings("unchecked")
      Class<T> originalClassType = (Class<T>) resolvedClass.asSubclass(RedisPacket.class);

      // Deserialize the packet using the original class type
      return Serializer.getGson().fromJson(serializedRedisPacket, originalClassType);
    } catch (ClassNotFoundException exception) {
      // Unknown class names yield null. Only ClassNotFoundException is caught, so other failures
      // propagate to the caller.
      return null;
    }
  }

}
