/*
 * Gson adapter that writes a location as a flat JSON object and rebuilds it. Coordinates are kept
 * as doubles and yaw and pitch as floats, matching Location's own types.
 */
package com.valvonia.paper.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Writes a location as {"world", "x", "y", "z", "yaw", "pitch"}, the world by its name.
 */
public class LocationSerializer implements JsonSerializer<Location>, JsonDeserializer<Location> {

    @Override
    public JsonElement serialize(Location location, Type type, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        // A location without a world is written with a null world.
        object.addProperty("world", location.getWorld() == null ? null : location.getWorld().getName());
        object.addProperty("x", location.getX());
        object.addProperty("y", location.getY());
        object.addProperty("z", location.getZ());
        object.addProperty("yaw", location.getYaw());
        object.addProperty("pitch", location.getPitch());
        return object;
    }

    @Override
    public Location deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // For example {"world":"world","x":1.5,"y":64,"z":-3,"yaw":90,"pitch":0} becomes a
        // Location in the loaded world named "world" at 1.5, 64.0, -3.0 with yaw 90 and pitch 0.
        JsonObject object = json.getAsJsonObject();
        // The world is looked up by name, so a world that is not loaded gives a null world.
        JsonElement worldName = object.get("world");
        // Gson stores a null String property as JSON null, so both a missing key and an explicit
        // null here give a null world.
        World world = worldName == null || worldName.isJsonNull() ? null : Bukkit.getWorld(worldName.getAsString());
        // x, y, z, yaw and pitch must all be present, because object.get returns null for a
        // missing key.
        return new Location(world, object.get("x").getAsDouble(), object.get("y").getAsDouble(),
                object.get("z").getAsDouble(), object.get("yaw").getAsFloat(), object.get("pitch").getAsFloat());
    }

}
