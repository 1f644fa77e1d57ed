// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration in YAML (block style), read and written with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setAllowUnicode(true);
        options.setWidth(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toMap();
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException exception) {
            // Bukkit throws the checked InvalidConfigurationException for bad YAML, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid YAML: " + exception.getMessage(), exception);
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new IllegalArgumentException("The YAML top level is not a map");
        }
        clear();
        if (loaded != null) {
            ((Map<?, ?>) loaded).forEach((key, value) -> set(String.valueOf(key), value));
        }
    }

    /**
     * @return the file's configuration; a missing or unreadable file gives an empty one
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (FileNotFoundException | NoSuchFileException ignored) {
            // A missing file is an empty configuration.
        } catch (IOException | RuntimeException exception) {
            // Bukkit's loadConfiguration does not catch runtime exceptions; this stub logs them
            // and returns an empty configuration.
            report("Cannot load " + file, exception);
        }
        return configuration;
    }

    /** @return the reader's configuration; an unreadable one gives an empty configuration */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(reader);
        } catch (IOException | RuntimeException exception) {
            report("Cannot load configuration from stream", exception);
        }
        return configuration;
    }

    private static void report(String message, Exception exception) {
        if (Bukkit.getServer() != null) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, message, exception);
        }
    }
}
