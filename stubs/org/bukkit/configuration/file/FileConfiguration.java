// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

/**
 * A configuration that is saved to and loaded from text.
 */
public abstract class FileConfiguration extends MemorySection {

    /** @return this configuration as text */
    public abstract String saveToString();

    /**
     * Replaces the contents with the ones in the text.
     *
     * @throws IllegalArgumentException when the text is not a valid configuration
     */
    public abstract void loadFromString(String contents);

    /** Writes the configuration to the file (UTF-8), creating its parent folders. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /**
     * Replaces the contents with the file's (UTF-8).
     *
     * @throws IllegalArgumentException when the file is not a valid configuration
     */
    public void load(File file) throws IOException {
        // Bukkit reads the file through a FileInputStream, so a missing file throws
        // FileNotFoundException; Files.readString throws NoSuchFileException instead.
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    /**
     * Replaces the contents with what the reader gives; the reader is closed.
     *
     * @throws IllegalArgumentException when the text is not a valid configuration
     */
    public void load(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        try (reader) {
            char[] buffer = new char[4096];
            for (int read; (read = reader.read(buffer)) >= 0; ) {
                text.append(buffer, 0, read);
            }
        }
        loadFromString(text.toString());
    }
}
