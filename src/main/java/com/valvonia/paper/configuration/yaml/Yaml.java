/*
 * Wraps one YAML file in a plugin's data folder and keeps a static registry of instances keyed by
 * plugin and file name, which the static search methods query. Construction copies the bundled
 * resource or creates an empty file if absent, then registers. The configuration loads lazily, and
 * each reload adds top-level keys missing from the file from the bundled resource, saving only if
 * any were added.
 */
package com.valvonia.paper.configuration.yaml;

import com.valvonia.common.collection.multiple.Pair;
import com.valvonia.paper.PaperPlugin;
import com.valvonia.paper.plugin.PaperPluginManager;
import com.valvonia.paper.standalone.Framework;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An util class to save yaml configurations.
 */
public class Yaml {
    private static final PaperPluginManager PLUGIN_MANAGER = Framework.getPaperPluginManager();
    /**
     * Shared by all plugins; the shown code only adds to it and never removes.
     */
    private static final Map<Pair<PaperPlugin, String>, Yaml> YAML_MAP = new HashMap<>();
    private final PaperPlugin plugin;
    private final String fileName;

    private File file;
    private YamlConfiguration config;

    public Yaml(@NotNull PaperPlugin plugin, @NotNull String fileName) {
        this.plugin = plugin;
        // Appends .yml unless present, e.g. "config" becomes "config.yml"; this form is used for
        // the file, resource lookup and search(String).
        this.fileName = fileName + (fileName.endsWith(".yml") ? "" : ".yml");

        file = new File(plugin.getDataFolder(), this.fileName);

        // The key uses the name as passed, so "config" and "config.yml" are distinct keys for the
        // same file, and search(plugin, name) must use the caller's original spelling.
        final Pair<PaperPlugin, String> keyPair = Pair.of(plugin, fileName);
        if (YAML_MAP.containsKey(keyPair)) {
            plugin.getLogger().warning("Plugin tried to register a yaml file with the same key:\n" + keyPair);
            // A duplicate stays out of the registry, but reads and saves the same file.
            return;
        }

        // Runs only for the first registration of a key, so a duplicate never creates or copies
        // the file itself.
        saveDefaultConfig();

        YAML_MAP.put(keyPair, this);
    }

    @Nullable
    public static Yaml search(PaperPlugin plugin, String fileName) {
        return YAML_MAP.get(Pair.of(plugin, fileName));
    }

    @Nullable
    public static FileConfiguration search(String fileName) {
        // Matches the normalized file name ignoring case; if several plugins register the same
        // name, which one wins depends on HashMap iteration order.
        return YAML_MAP.entrySet().stream()
                .filter(entry -> entry.getValue().fileName.equalsIgnoreCase(fileName + (fileName.endsWith(".yml") ? "" : ".yml")))
                .findFirst()
                .map(entry -> entry.getValue().getConfig())
                .orElse(null);
    }

    @Nullable
    public static FileConfiguration search(String pluginName, String fileName) {
        Yaml yaml = search(PLUGIN_MANAGER.getPaperPlugin(pluginName), fileName);
        if (yaml == null) return null;
        else return yaml.getConfig();
    }

    public static List<Yaml> search(PaperPlugin plugin) {
        // A null plugin yields a new empty list rather than null, so searchAll callers can iterate
        // without checks.
        if (plugin == null) return new ArrayList<>();
        return YAML_MAP.entrySet().stream().filter(entry -> entry.getKey().getFirst().equals(plugin)).map(Map.Entry::getValue).collect(Collectors.toList());
    }

    public static List<Yaml> searchAll(String pluginName) {
        return search(PLUGIN_MANAGER.getPaperPlugin(pluginName));
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void saveConfig() {
        // Does nothing until the configuration has been loaded at least once, so call getConfig or
        // reloadConfig first.
        if (config == null || file == null) return;
        try {
            getConfig().save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.WARNING, "Could not save config: " + file, e);
        }
    }

    public void reloadConfig() {
        // Bukkit returns an empty configuration for a missing or unreadable file, so the merge
        // below still runs.
        config = YamlConfiguration.loadConfiguration(file);

        // Load default configs
        try (InputStream defConfigStream = plugin.getResource(fileName)) {
            if (defConfigStream == null) return;

            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
            boolean modified = false;
            // Only top-level keys are compared: if the file has a section "db" lacking "db.port",
            // the resource's "db.port" is not added because "db" already exists.
            for (String key : defConfig.getKeys(false)) {
                if (!config.contains(key)) {
                    config.set(key, defConfig.get(key));
                    modified = true;
                }
            }
            if (modified) {
                saveConfig();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveDefaultConfig() {
        if (file.exists()) {
            return;
        }

        try {
            // Bukkit's saveResource throws when the jar has no such resource, which falls through
            // to creating an empty file.
            plugin.saveResource(fileName, false);
        } catch (Exception e) {
            // If plugin's resource is not found then manually create a file.
            File parentFile = file.getParentFile();
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                throw new IllegalStateException("Could not create dir with parent: " + parentFile);
            }
            try {
                file.createNewFile();
            } catch (IOException e1) {
                throw new IllegalStateException("Could not create new file: " + file.toString(), e1);
            }
        }
    }
}
