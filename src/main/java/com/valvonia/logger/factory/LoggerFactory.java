/*
 * Four log levels, each taking a message and its format arguments.
 */
package com.valvonia.logger.factory;

public interface LoggerFactory {
    void info(String message, Object... args);

    void warning(String message, Object... args);

    void error(String message, Object... args);

    void debug(String message, Object... args);
}
