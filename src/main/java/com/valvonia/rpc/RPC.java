package com.valvonia.rpc;

import com.valvonia.logger.Logger;
import com.valvonia.logger.PlatformLogger;
import com.valvonia.rpc.lettuce.LettuceManager;
import com.valvonia.rpc.packet.Packet;
import com.valvonia.rpc.packet.incoming.IncomingPacket;
import com.valvonia.rpc.packet.incoming.IncomingPacketAdapter;
import com.valvonia.rpc.packet.oneway.PacketHandler;
import com.valvonia.rpc.packet.oneway.PacketPublisher;
import com.valvonia.rpc.record.RecordHandler;
import com.valvonia.rpc.record.RecordManager;
import com.valvonia.serializer.Serializer;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class that represents an RPC (Remote Procedure Call) system with builder pattern.
 *
 * @param <T> the type of the source class associated with this RPC system
 */
@Getter
public final class RPC<T> {

    private final Options options;
    private final Class<T> sourceClass;
    private final LettuceManager lettuceManager;
    private final RecordManager recordManager;
    private final PacketPublisher packetPublisher;

    /**
     * Constructs an instance of the RPC class with the provided source class, options,
     * and platform logger.
     *
     * @param sourceClass    the source class associated with this RPC instance
     * @param options        the options for configuring this RPC instance
     * @param platformLogger the platform logger to use for logging messages
     */
    private RPC(@NotNull Class<T> sourceClass, @NotNull Options options, @Nullable PlatformLogger platformLogger) {
        this.options = options;
        this.sourceClass = sourceClass;

        // A null logger leaves Logger untouched instead of clearing it.
        if (platformLogger != null) {
            Logger.setPlatformLogger(platformLogger);
        }

        // The managers must be created in this order, because PacketPublisher is built from
        // lettuceManager and the managers receive this instance.
        lettuceManager = new LettuceManager(this, options.getRedisURI());
        recordManager = new RecordManager(this);
        packetPublisher = new PacketPublisher(lettuceManager);

        // Register packet adapter to be able to serialize and deserialize packet data types.
        Serializer.registerTypeAdapter(IncomingPacket.class, new IncomingPacketAdapter());

        // Logged after the logger is set, so this message reaches the platform logger.
        Logger.info("Successfully created a new RPC instance for '%s'", sourceClass.getSimpleName());
    }

    /**
     * Constructs an instance of the RPC class with the provided source class and options,
     * without a platform logger.
     *
     * @param sourceClass the source class associated with this RPC instance
     * @param options     the options for configuring this RPC instance
     */
    private RPC(@NotNull Class<T> sourceClass, @NotNull Options options) {
        // Both constructors are private, so instances are only created through Builder.
        this(sourceClass, options, null);
    }

    /**
     * Publishes a packet through the packet publisher.
     *
     * @param packet the packet to publish
     * @param <P>    the type of the packet
     */
    public <P extends Packet> void publishPacket(P packet) {
        packetPublisher.publishPacket(packet);
    }

    /**
     * Builder class for constructing RPC instances with fluent syntax.
     *
     * @param <T> the type of the source class associated with this RPC system
     */
    public static class Builder<T> {

        private final Class<T> sourceClass;
        /**
         * Entries are keyed by class, so binding the same class twice keeps only the last handler.
         * Each class is forwarded to the RecordManager once.
         */
        private final Map<Class<? extends com.valvonia.rpc.record.Record<?, ?>>, RecordHandler<?, ?>> recordHandlers = new HashMap<>();
        private final Map<Class<? extends Packet>, PacketHandler<?>> packetHandlers = new HashMap<>();

        /**
         * This default is used when withOptions is never called.
         */
        @NotNull
        private Options options = Options.of("redis://localhost:6379", "topic", "record");
        @Nullable
        private PlatformLogger platformLogger = null;

        /**
         * Creates a builder for the given source class.
         *
         * @param sourceClass the source class associated with the RPC instance
         */
        public Builder(@NotNull Class<T> sourceClass) {
            this.sourceClass = sourceClass;
        }

        /**
         * Sets the options for this RPC instance.
         *
         * @param options the options to use
         * @return the builder instance
         */
        public Builder<T> withOptions(@NotNull Options options) {
            this.options = options;
            return this;
        }

        /**
         * Sets the platform logger for this RPC instance.
         *
         * @param platformLogger the platform logger to use
         * @return the builder instance
         */
        public Builder<T> withPlatformLogger(@Nullable PlatformLogger platformLogger) {
            this.platformLogger = platformLogger;
            return this;
        }

        /**
         * Binds a record handler to a record class for this RPC instance.
         *
         * @param recordClass   the class of the record to bind
         * @param recordHandler the handler to use for the record
         * @return the builder instance
         */
        public Builder<T> bindRecordHandler(@NotNull Class<? extends com.valvonia.rpc.record.Record<?, ?>> recordClass, @NotNull RecordHandler<?, ?> recordHandler) {
            recordHandlers.put(recordClass, recordHandler);
            return this;
        }

        /**
         * Binds a packet handler to a packet class for this RPC instance.
         *
         * @param packetClass   the class of the packet to bind
         * @param packetHandler the handler to use for the packet
         * @return the builder instance
         */
        public Builder<T> withPacketHandler(@NotNull Class<? extends Packet> packetClass, @NotNull PacketHandler<?> packetHandler) {
            packetHandlers.put(packetClass, packetHandler);
            return this;
        }

        /**
         * Builds and returns a new RPC instance with the current settings.
         *
         * @return a new RPC instance
         */
        public RPC<T> build() {
            // Handlers are bound only after the RPC is fully constructed. They are bound in
            // HashMap iteration order, not in the order they were added.
            RPC<T> rpc = new RPC<>(sourceClass, options, platformLogger);
            recordHandlers.forEach(rpc.recordManager::bindRecordHandler);
            packetHandlers.forEach(rpc.packetPublisher::registerPacketHandler);
            return rpc;
        }

    }

}
