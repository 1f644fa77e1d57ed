package com.valvonia.storage.exception;

/**
 * An exception that is thrown when some storage operation that involved the
 * entity cache fails.
 *
 */
public final class EntityCacheException extends RuntimeException {

  public EntityCacheException(String message) {
    super(message);
  }

  /**
   * The message is a String.format pattern filled with args, so a literal percent sign must be
   * written as %%.
   */
  public EntityCacheException(String message, Throwable cause, Object... args) {
    super(String.format(message, args), cause);
  }
}
