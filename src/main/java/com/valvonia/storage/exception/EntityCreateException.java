package com.valvonia.storage.exception;

/**
 * An exception that is thrown when a storage operation that tries to create a
 * new entity fails.
 *
 */
public final class EntityCreateException extends RuntimeException {

  /**
   * The underlying reflection or creation-action failure is kept as the cause, so its stack trace
   * is preserved.
   */
  public EntityCreateException(Class<?> entityType, Throwable cause) {
    super("Entity creation failed for entity type '" + entityType.getName() + "'", cause);
  }
}
