/*
 * Binds a configuration enum to the YAML file named by its PaperConfigContext path. The
 * constructor rejects non-enum or unannotated sources and keeps the first constant only to reach
 * all constants later. reload rereads the file, copies stored values into each constant, writes
 * missing paths from current values and saves once if any were added.
 */
package com.valvonia.paper.configuration;

import com.valvonia.paper.PaperPlugin;
import com.valvonia.paper.configuration.yaml.Yaml;

import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Config loader to load default config's easily from an enum.
 */
public class PaperConfigLoader<T extends PaperConfig> {
    protected final T source;
    protected final PaperConfigContext context;

    private final Yaml yaml;

    public PaperConfigLoader(@NotNull Class<T> source,  PaperPlugin plugin) {
        if (!source.isEnum()) throw new IllegalStateException("The paper config source " + source.getName() + " is not an enum!");
        // An enum with no constants fails here with an index error.
        this.source = source.getEnumConstants()[0];
        this.context = source.getAnnotation(PaperConfigContext.class);
        if (context == null) throw new IllegalStateException("The source " + source.getName() + " does not have a @PaperConfigContext annotation!");

        this.yaml = new Yaml(plugin, context.path());
    }

    public Yaml getYaml() {
        return yaml;
    }

    public boolean reload() {
        try {
            yaml.reloadConfig();
            FileConfiguration configuration = yaml.getConfig();

            boolean needSaving = false;
            // Copy each stored value into its enum entry; entries missing from the file get their current value written.
            for (PaperConfig entry : source.getClass().getEnumConstants()) {
                // Double underscores are replaced first so they become dots rather than two
                // dashes, e.g. API__MAX_SIZE becomes api.max-size.
                String path = entry.name().toLowerCase().replace("__", ".").replace("_", "-");
                if (configuration.contains(path)) entry.setValue(configuration.get(path));
                else {
                    needSaving = true;
                    configuration.set(path, entry.getValue());
                }
            }

            if (needSaving) {
                yaml.saveConfig();
            }
        } catch (Throwable throwable) {
            // Any throwable stops the loop, so constants after the failing one keep their previous
            // values.
            throwable.printStackTrace();
            return false;
        }
        return true;
    }


}
