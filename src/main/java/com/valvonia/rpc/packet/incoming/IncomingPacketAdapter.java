/*
 * Gson deserializer for the record envelope. It hands the packet to PacketSerializer so the packet
 * keeps its concrete subclass instead of becoming a plain RedisPacket.
 */
package com.valvonia.rpc.packet.incoming;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valvonia.rpc.packet.RedisPacket;
import com.valvonia.rpc.packet.serialization.PacketSerializer;

import java.lang.reflect.Type;

/**
 * Reads an {@link IncomingPacket} with its packet as the concrete class named by the packet's
 * packetClass, resolved by {@link PacketSerializer}.
 */
public final class IncomingPacketAdapter implements JsonDeserializer<IncomingPacket> {

  @Override
  public IncomingPacket deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    JsonObject envelope = json.getAsJsonObject();
    JsonElement packetJson = envelope.get("packet");
    // The packet object is turned back into JSON text because PacketSerializer reads a string. A
    // null result means its class could not be resolved, and the JsonParseException lets
    // RecordManager log the message and drop it.
    RedisPacket packet = PacketSerializer.deserialize(packetJson.toString());
    if (packet == null) {
      throw new JsonParseException("Unknown packet class in " + packetJson);
    }
    return new IncomingPacket(envelope.get("recordClass").getAsString(), packet);
  }
}
