// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base class of plugins. A plugin is a folder holding its plugin.yml and its resources; its
 * classes come from the classpath. The server hands a plugin its description, folders and server
 * before the plugin's constructor body runs (see {@link #create}).
 */
public abstract class JavaPlugin implements Plugin {

    private record Loading(PluginDescriptionFile description, File resourceFolder, File dataFolder, Server server) {
    }

    /** Filled by {@link #create} while the plugin's constructor runs. */
    private static final ThreadLocal<Loading> LOADING = new ThreadLocal<>();

    private final PluginDescriptionFile description;
    private final File resourceFolder;
    private final File dataFolder;
    private final Server server;
    private final Logger logger;
    private volatile boolean enabled;

    protected JavaPlugin() {
        Loading loading = LOADING.get();
        if (loading == null) {
            throw new IllegalStateException("A JavaPlugin can only be constructed by the server's plugin loader");
        }
        this.description = loading.description();
        this.resourceFolder = loading.resourceFolder();
        this.dataFolder = loading.dataFolder();
        this.server = loading.server();
        this.logger = server.createLogger(description.getName());
    }

    /**
     * Constructs the plugin class named by the description's main through its no-arg constructor.
     */
    public static JavaPlugin create(PluginDescriptionFile description, File resourceFolder, File dataFolder,
            Server server) throws ReflectiveOperationException {
        if (description.getMain() == null) {
            throw new ClassNotFoundException("plugin.yml of " + description.getName() + " has no main");
        }
        Class<?> mainClass = Class.forName(description.getMain(), true, Thread.currentThread().getContextClassLoader());
        if (!JavaPlugin.class.isAssignableFrom(mainClass)) {
            throw new ClassCastException(mainClass.getName() + " does not extend JavaPlugin");
        }
        LOADING.set(new Loading(description, resourceFolder, dataFolder, server));
        try {
            return (JavaPlugin) mainClass.getDeclaredConstructor().newInstance();
        } finally {
            LOADING.remove();
        }
    }

    /** @return the loaded plugin that is an instance of the class */
    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        // Bukkit finds the plugin through the class's PluginClassLoader and throws when the class
        // was not loaded by one; this stub returns the first loaded plugin that is an instance, so
        // with several matches the order of getPlugins decides.
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        throw new IllegalArgumentException("No loaded plugin is an instance of " + type.getName());
    }

    /** @return the loaded plugin whose folder (the class-path entry it was loaded from) holds the class */
    public static JavaPlugin getProvidingPlugin(Class<?> type) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin instanceof JavaPlugin javaPlugin
                && new File(javaPlugin.resourceFolder, type.getName().replace('.', '/') + ".class").isFile()) {
                return javaPlugin;
            }
        }
        throw new IllegalArgumentException("No plugin is loaded to provide " + type.getName());
    }

    /**
     * Sets the enabled flag first, then calls {@link #onEnable()} or {@link #onDisable()} when it
     * changed. Called by the plugin manager.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    /** @return the plugin's file in its plugin folder, or null when there is none */
    public InputStream getResource(String name) {
        // A null name throws NullPointerException from the File constructor here, whereas Bukkit
        // throws IllegalArgumentException; Bukkit also reads the resource from the plugin jar
        // through its class loader, not from a folder.
        File file = new File(resourceFolder, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException exception) {
            return null;
        }
    }

    /**
     * Copies a resource into the data folder; an existing file is kept unless replace is true.
     *
     * @throws IllegalArgumentException when there is no such resource
     */
    public void saveResource(String name, boolean replace) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("The resource name cannot be empty");
        }
        // Bukkit first turns backslashes in the name into slashes; this stub uses the name as
        // given.
        File target = new File(dataFolder, name);
        try (InputStream in = getResource(name)) {
            if (in == null) {
                throw new IllegalArgumentException("The resource '" + name + "' cannot be found in " + resourceFolder);
            }
            if (target.exists() && !replace) {
                logger.warning("Could not save " + target.getName() + " to " + target + " because it already exists.");
                return;
            }
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            logger.log(Level.SEVERE, "Could not save " + name + " to " + target, exception);
        }
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return getName() + " v" + description.getVersion();
    }
}
