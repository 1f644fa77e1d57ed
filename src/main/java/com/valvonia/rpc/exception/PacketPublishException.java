/*
 * Unchecked exception for packet publishing failures, built with a message and optionally its
 * cause.
 */
package com.valvonia.rpc.exception;

public final class PacketPublishException extends RuntimeException {

    public PacketPublishException(String message) {
        super(message);
    }

    public PacketPublishException(String message, Throwable cause) {
        super(message, cause);
    }

}
