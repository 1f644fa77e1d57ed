/*
 * Unchecked exception, carrying only a message, for an already bound record handler.
 */
package com.valvonia.rpc.exception;

public final class RecordHandlerAlreadyBoundException extends RuntimeException {

    public RecordHandlerAlreadyBoundException(String message) {
        super(message);
    }

}
