/*
 * Static logging front that forwards info, warning, error and debug to the current PlatformLogger.
 * That is a GenericLogger until setPlatformLogger replaces it.
 */
package com.valvonia.logger;

import com.valvonia.logger.generic.GenericLogger;

public final class Logger {
    public static PlatformLogger platformLogger = new GenericLogger();

    public static void setPlatformLogger(PlatformLogger platformLogger) {
        Logger.platformLogger = platformLogger;
    }

    public static void info(String message, Object... args) {
        platformLogger.info(message, args);
    }

    public static void warning(String message, Object... args) {
        platformLogger.warning(message, args);
    }

    public static void error(String message, Object... args) {
        platformLogger.error(message, args);
    }

    public static void throwable(Throwable exception) {
        // Prints the stack trace straight to standard error, not through the platform logger.
        exception.printStackTrace();
    }

    public static void throwable(Throwable exception, String message, Object... args) {
        // The message is logged as an error before the stack trace is printed.
        error(message, args);
        throwable(exception);
    }

    public static void debug(String message, Object... args) {
        platformLogger.debug(message, args);
    }

}
