/*
 * Checks the project's Serializer on two kinds of data. A Square is written with a "type" key
 * naming its concrete class, so reading it back as the Shape interface rebuilds a Square; its
 * Instant is kept as ISO text and its transient field is left out. A Point's output is replaced at
 * once by an adapter registered later.
 */
package com.valvonia.serializer;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Since;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SerializerTest {

    public interface Shape {
    }

    public static class Square implements Shape {
        private int side = 3;
        private Instant made = Instant.parse("2026-01-02T03:04:05Z");
        /**
         * tags has no initializer, so the empty list expected after reading {"side": 7} comes from
         * deserialization, not from the field.
         */
        @Since(1.0)
        private ArrayList<String> tags;
        private transient String cache = "skip";
    }

    public static class Point {
        private int x = 1;
    }

    @Test
    void keepsConcreteClassAndFillsSinceFields() {
        String json = Serializer.serialize(new Square());
        assertTrue(json.contains("\"type\": \"" + Square.class.getName() + "\""));
        assertTrue(json.contains("2026-01-02T03:04:05Z"));
        assertFalse(json.contains("skip"));

        Shape shape = Serializer.deserialize(json, Shape.class);
        Square square = assertInstanceOf(Square.class, shape);
        assertEquals(3, square.side);
        assertEquals(Instant.parse("2026-01-02T03:04:05Z"), square.made);

        Square plain = Serializer.deserialize("{\"side\": 7}", Square.class);
        assertEquals(7, plain.side);
        assertEquals(List.of(), plain.tags);
        assertNull(Serializer.serialize(null));
        assertNull(Serializer.deserialize("", Square.class));
    }

    @Test
    void registeredTypeAdapterTakesEffectAtOnce() {
        assertFalse(Serializer.serialize(new Point()).contains("type"));
        // Serializer is used only through static calls, so this registration changes shared state
        // seen by anything serialized afterwards in the same run.
        Serializer.registerTypeAdapter(Point.class, (JsonSerializer<Point>) (point, type, context) -> new JsonPrimitive("P" + point.x));
        assertEquals("\"P1\"", Serializer.serialize(new Point()));
    }
}
