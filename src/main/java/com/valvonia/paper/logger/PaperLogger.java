/*
 * Routes PlatformLogger calls to the logger of the PaperPlugin instance. Each message is built
 * with String.format from the text and its arguments, then logged at the matching
 * java.util.logging level.
 */
package com.valvonia.paper.logger;

import com.valvonia.logger.PlatformLogger;
import com.valvonia.paper.PaperPlugin;

public final class PaperLogger implements PlatformLogger {

    @Override
    public void info(String text, Object... args) {
        PaperPlugin.getInstance()
                .getLogger()
                .info(String.format(text, args));
    }

    @Override
    public void warning(String text, Object... args) {
        PaperPlugin.getInstance()
                .getLogger()
                .warning(String.format(text, args));
    }

    @Override
    public void error(String text, Object... args) {
        PaperPlugin.getInstance()
                .getLogger()
                .severe(String.format(text, args));
    }

    @Override
    public void debug(String text, Object... args) {
        // FINE is below the default INFO threshold of java.util.logging, so debug lines are
        // dropped unless a finer level is enabled.
        PaperPlugin.getInstance()
                .getLogger()
                .fine(String.format(text, args));
    }

}
