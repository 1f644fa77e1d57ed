/*
 * Writes each level to the console with a bracketed tag after formatting the text with
 * String.format: info, warning and debug go to standard output and error goes to standard error.
 */
package com.valvonia.logger.generic;

import com.valvonia.logger.PlatformLogger;

/**
 * Console logger used until a platform installs its own. Like PaperLogger, every text is a
 * String.format pattern.
 */
public final class GenericLogger implements PlatformLogger {

    @Override
    public void info(String text, Object... args) {
        // The text is always a format pattern, so a literal percent sign must be written as %%.
        System.out.println("[INFO] " + String.format(text, args));
    }

    @Override
    public void warning(String text, Object... args) {
        System.out.println("[WARNING] " + String.format(text, args));
    }

    @Override
    public void error(String text, Object... args) {
        System.err.println("[ERROR] " + String.format(text, args));
    }

    @Override
    public void debug(String text, Object... args) {
        System.out.println("[DEBUG] " + String.format(text, args));
    }
}
