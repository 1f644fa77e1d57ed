// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * What a plugin.yml says about its plugin.
 */
public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final String description;
    private final List<String> depend;
    private final List<String> softDepend;

    /**
     * @throws IllegalArgumentException when the YAML is not a map or has no name
     */
    public PluginDescriptionFile(Reader reader) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        // Bukkit throws the checked InvalidDescriptionException and also requires version and
        // main; this stub accepts a plugin.yml without them and leaves them null.
        if (!(loaded instanceof Map<?, ?> map) || map.get("name") == null) {
            throw new IllegalArgumentException("plugin.yml must be a map with a name");
        }
        this.name = String.valueOf(map.get("name"));
        this.version = map.get("version") == null ? null : String.valueOf(map.get("version"));
        this.main = map.get("main") == null ? null : String.valueOf(map.get("main"));
        this.description = map.get("description") == null ? null : String.valueOf(map.get("description"));
        this.depend = names(map.get("depend"));
        this.softDepend = names(map.get("softdepend"));
    }

    private static List<String> names(Object value) {
        if (value instanceof List<?> list) {
            return list.stream().map(String::valueOf).toList();
        }
        return value == null ? List.of() : List.of(String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    /** @return the plugins this one needs, an empty list when none */
    public List<String> getDepend() {
        return depend;
    }

    /** @return the plugins this one loads after when present, an empty list when none */
    public List<String> getSoftDepend() {
        return softDepend;
    }
}
