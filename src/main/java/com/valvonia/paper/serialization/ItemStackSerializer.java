/*
 * Gson adapter that turns an item stack into one JSON string and back, through Paper's byte
 * serialization wrapped in standard Base64.
 */
package com.valvonia.paper.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;

/**
 * Writes an item stack as a Base64 string of its {@link ItemStack#serializeAsBytes()} form.
 */
public class ItemStackSerializer implements JsonSerializer<ItemStack>, JsonDeserializer<ItemStack> {

    @Override
    public JsonElement serialize(ItemStack itemStack, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(Base64.getEncoder().encodeToString(itemStack.serializeAsBytes()));
    }

    @Override
    public ItemStack deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // The element must be a string. Text that is not valid Base64 makes the decoder throw
        // IllegalArgumentException before any stack is read.
        return ItemStack.deserializeBytes(Base64.getDecoder().decode(json.getAsString()));
    }

}
