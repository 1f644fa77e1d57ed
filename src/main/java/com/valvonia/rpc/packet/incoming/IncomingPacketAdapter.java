package com.valvonia.rpc.packet.incoming;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valvonia.rpc.packet.RedisPacket;

import java.lang.reflect.Type;

/**
 * Reads an {@link IncomingPacket} with its packet as the concrete class named by the packet's
 * packetClass.
 */
public final class IncomingPacketAdapter implements JsonDeserializer<IncomingPacket> {

  @Override
  public IncomingPacket deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    JsonObject envelope = json.getAsJsonObject();
    JsonObject packet = envelope.getAsJsonObject("packet");
    String packetClass = packet.get("packetClass").getAsString();
    try {
      Class<? extends RedisPacket> type = Class.forName(packetClass, false, getClass().getClassLoader())
          .asSubclass(RedisPacket.class);
      return new IncomingPacket(envelope.get("recordClass").getAsString(), context.deserialize(packet, type));
    } catch (ClassNotFoundException | ClassCastException exception) {
      throw new JsonParseException("Unknown packet class " + packetClass, exception);
    }
  }
}
