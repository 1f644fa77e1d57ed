package com.valvonia.paper.command.relocate.locales;

/**
 * Provides a {@link MessageKey}.
 */
public interface MessageKeyProvider {

    /**
     * Single accessor through which an implementor supplies its MessageKey.
     */
    MessageKey getMessageKey();
}
