/*
 * Converts objects to and from pretty-printed JSON through one shared Gson built from a mutable
 * builder. serialize tags objects whose class directly declares an interface with a "type"
 * property holding the class name. deserialize reads that tag back to build the concrete class
 * when it fits the requested type. After a plain read, fields marked @Since within the current
 * version that came back null are filled with new instances of their declared type. Registering
 * adapters changes the shared builder and rebuilds the Gson, so later calls use the new adapters.
 */
package com.valvonia.serializer;

import com.fatboyindustrial.gsonjavatime.Converters;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Since;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;

public class Serializer {

    private static final double VERSION = 1.0;

    /**
     * Static and transient fields are left out, nulls are written as JSON null, classes are
     * written by name, and Converters adds java.time adapters.
     */
    private static final GsonBuilder GSON_BUILDER = Converters.registerAll(
            new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
                    .registerTypeHierarchyAdapter(Class.class, new TypeAdapter<Class<?>>() {
                        @Override
                        public void write(JsonWriter out, Class<?> value) throws IOException {
                            out.value(value.getName());
                        }

                        @Override
                        public Class<?> read(JsonReader in) throws IOException {
                            try {
                                // Loads the class from the name read; an unknown name surfaces as
                                // JsonParseException.
                                return Class.forName(in.nextString());
                            } catch (ClassNotFoundException exception) {
                                throw new JsonParseException(exception);
                            }
                        }
                    }.nullSafe())
                    .setVersion(VERSION)
                    .serializeNulls()
                    .setPrettyPrinting()
    );
    /**
     * Not final because rebuildGson replaces it after each adapter registration.
     */
    private static Gson GSON = GSON_BUILDER.create();

    public static Gson getGson() {
        return GSON;
    }

    public static String serialize(Object object) {
        if (object == null) return null;
        final JsonElement jsonElement = GSON.toJsonTree(object);
        // Record the concrete class name when the object implements any interface
        if (jsonElement.isJsonObject()) {
            // Only interfaces the class itself declares count; with none, no "type" property is
            // added.
            if (object.getClass().getGenericInterfaces().length > 0) {
                // getTypeName equals getName for non-array classes, so a nested class gives
                // "Outer$Inner", which Class.forName in deserialize accepts; a field of the object
                // already named "type" is overwritten.
                jsonElement.getAsJsonObject().addProperty("type", object.getClass().getTypeName());
            }
        }
        return GSON.toJson(jsonElement);
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String json, Class<T> tClass) {
        if (json == null || json.isEmpty()) return null;

        final JsonElement element = GSON.fromJson(json, JsonElement.class);

        if (element.isJsonObject() && element.getAsJsonObject().has("type")) {
            try {
                // Passing false loads the class without running its static initializers; a named
                // class not assignable to tClass is ignored and the plain read below is used.
                final Class<?> type = Class.forName(element.getAsJsonObject().get("type").getAsString(),
                        false, Serializer.class.getClassLoader());
                if (tClass.isAssignableFrom(type)) {
                    // This early return skips the @Since null filling further down.
                    return (T) GSON.fromJson(element, type);
                }
            } catch (ClassNotFoundException exception) {
                // An unknown class name is only printed, and the read continues as tClass.
                exception.printStackTrace();
            }
        }

        // Parses the original text again instead of reusing the element parsed above.
        final T tValue = GSON.fromJson(json, tClass);
        // JSON null, such as the text "null", gives null too.
        if (tValue == null) return null;

        // Avoid null values for fields with the @Since annotation
        Arrays.stream(tValue.getClass().getDeclaredFields()).forEach(field -> {
            // Only fields declared by the runtime class itself are checked, not inherited ones;
            // primitive fields are boxed by field.get and so never count as null.
            if (field.isAnnotationPresent(Since.class)) {
                Since since = field.getAnnotation(Since.class);
                if (since.value() <= VERSION) {
                    try {
                        field.setAccessible(true);
                        final Object o = field.get(tValue);
                        if (o == null) {
                            // Needs an accessible no-arg constructor; for interfaces, abstract
                            // types or private constructors the exception is printed and the field
                            // stays null.
                            field.set(tValue, field.getType().newInstance());
                        }
                    } catch (InstantiationException | IllegalAccessException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
        return tValue;
    }

    public static void registerTypeAdapter(Type type, Object typeAdapter) {
        // Each registration builds a whole new Gson, while Gson instances handed out earlier by
        // getGson keep the old adapters.
        GSON_BUILDER.registerTypeAdapter(type, typeAdapter);
        rebuildGson();
    }

    public static void registerTypeHierarchyAdapter(Class<?> baseType, Object typeAdapter) {
        GSON_BUILDER.registerTypeHierarchyAdapter(baseType, typeAdapter);
        rebuildGson();
    }

    public static GsonBuilder getGsonBuilder() {
        // Changes made through this builder reach serialize and deserialize only after rebuildGson
        // is called.
        return GSON_BUILDER;
    }

    public static void rebuildGson() {
        GSON = GSON_BUILDER.create();
    }
}
