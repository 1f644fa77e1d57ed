/*
 * Unchecked exception, carrying only a message, for a missing record handler.
 */
package com.valvonia.rpc.exception;

public final class RecordHandlerNotFoundException extends RuntimeException {

    public RecordHandlerNotFoundException(String message) {
        super(message);
    }

}
