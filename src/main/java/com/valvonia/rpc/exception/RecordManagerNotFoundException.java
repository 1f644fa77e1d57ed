/*
 * Unchecked exception, carrying only a message, for a missing record manager.
 */
package com.valvonia.rpc.exception;

public final class RecordManagerNotFoundException extends RuntimeException {

    public RecordManagerNotFoundException(String message) {
        super(message);
    }

}
