package com.valvonia.storage.exception;

/**
 * an exception that will be thrown when we couldn't find an
 * {@link EntityContext} that maps to a class of type entity
 *
 */
public final class EntityContextNotFoundException extends RuntimeException {

  /**
   * entityType must not be null, because its fully qualified name is read for the message.
   */
  public EntityContextNotFoundException(Class<?> entityType) {
    super("Entity context not found for entity type '" + entityType.getName() + "'");
  }
}
