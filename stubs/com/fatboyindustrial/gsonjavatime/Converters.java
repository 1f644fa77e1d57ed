// Stand-in of gson-javatime (com.fatboyindustrial.gsonjavatime), written for this project; not the real library.
package com.fatboyindustrial.gsonjavatime;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.function.Function;

/**
 * Registers Gson adapters that write the java.time types as their ISO-8601 text.
 */
public final class Converters {

    public static GsonBuilder registerAll(GsonBuilder builder) {
        builder.registerTypeAdapter(Instant.class, new IsoAdapter<>(Instant::parse));
        builder.registerTypeAdapter(LocalDate.class, new IsoAdapter<>(LocalDate::parse));
        builder.registerTypeAdapter(LocalDateTime.class, new IsoAdapter<>(LocalDateTime::parse));
        builder.registerTypeAdapter(LocalTime.class, new IsoAdapter<>(LocalTime::parse));
        builder.registerTypeAdapter(OffsetDateTime.class, new IsoAdapter<>(OffsetDateTime::parse));
        // OffsetTime gets no adapter in this stub, whereas gson-javatime's registerAll also
        // registers one for it.
        builder.registerTypeAdapter(ZonedDateTime.class, new IsoAdapter<>(ZonedDateTime::parse));
        return builder;
    }

    private static final class IsoAdapter<T> extends TypeAdapter<T> {
        private final Function<String, T> parser;

        private IsoAdapter(Function<String, T> parser) {
            this.parser = parser;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.toString());
            }
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return parser.apply(in.nextString());
        }
    }
}
