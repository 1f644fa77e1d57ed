// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads, enables and disables plugins, and registers and calls event handlers.
 */
public class PluginManager {

    private final Server server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<String, Plugin> byName = new ConcurrentHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads the folder's plugin.yml and constructs its plugin, whose data folder is
     * {@code <pluginsDirectory>/<name>}.
     *
     * @return the plugin, or null when it could not be loaded (logged)
     */
    public Plugin loadPlugin(File pluginFolder, File pluginsDirectory) {
        // Bukkit loads a plugin from a jar file, checks that its depend plugins are present and
        // throws InvalidPluginException or a related exception on failure; this stub reads an
        // unpacked folder, ignores depend, and logs and returns null instead.
        File file = new File(pluginFolder, "plugin.yml");
        PluginDescriptionFile description;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(reader);
        } catch (IOException | RuntimeException exception) {
            server.getLogger().log(Level.SEVERE, "Could not load plugin.yml of " + pluginFolder, exception);
            return null;
        }
        String name = description.getName();
        server.getLogger().info("[" + name + "] Loading " + name + " v" + description.getVersion());
        try {
            Plugin plugin = JavaPlugin.create(description, pluginFolder, new File(pluginsDirectory, name), server);
            plugins.add(plugin);
            byName.put(name, plugin);
            return plugin;
        } catch (InvocationTargetException exception) {
            server.getLogger().log(Level.SEVERE, "Could not load plugin " + name, exception.getCause());
        } catch (ReflectiveOperationException | RuntimeException | LinkageError exception) {
            server.getLogger().log(Level.SEVERE, "Could not load plugin " + name, exception);
        }
        return null;
    }

    public Plugin getPlugin(String name) {
        return byName.get(name);
    }

    /** @return the loaded plugins in load order */
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /** Enables the plugin; when its onEnable throws, the failure is logged and it is disabled. */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable throwable) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName()
                + " v" + plugin.getDescription().getVersion(), throwable);
            disablePlugin(plugin);
        }
    }

    /**
     * Marks the plugin disabled, calls its onDisable (failures logged), unregisters its listeners
     * and cancels its tasks. Does nothing when it is not enabled.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable throwable) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName()
                + " v" + plugin.getDescription().getVersion(), throwable);
        }
        HandlerList.unregisterAll(plugin);
        server.getScheduler().cancelTasks(plugin);
    }

    /**
     * Registers every {@code @EventHandler} method of the listener.
     *
     * @throws IllegalArgumentException when an event type has no static getHandlerList()
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException when the plugin is not enabled; this stub
        // registers the listener either way.
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        List<HandlerList> lists = new ArrayList<>();
        List<Method> handlers = new ArrayList<>();
        for (Method method : methods) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            lists.add(handlerList(method.getParameterTypes()[0]));
            handlers.add(method);
        }
        for (int i = 0; i < handlers.size(); i++) {
            Method method = handlers.get(i);
            try {
                method.setAccessible(true);
            } catch (RuntimeException ignored) {
                // Public methods of public classes can still be invoked.
            }
            lists.get(i).register(new HandlerList.RegisteredHandler(plugin, listener, method));
        }
    }

    private static HandlerList handlerList(Class<?> eventType) {
        for (Class<?> type = eventType; type != null && Event.class.isAssignableFrom(type); type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return (HandlerList) method.invoke(null);
                }
            } catch (NoSuchMethodException ignored) {
                // Look in the superclass.
            } catch (ReflectiveOperationException | RuntimeException exception) {
                throw new IllegalArgumentException("Could not get the handler list of " + eventType.getName(), exception);
            }
        }
        throw new IllegalArgumentException("Unable to find handler list for event " + eventType.getName()
            + ". Static getHandlerList method required!");
    }

    /**
     * Runs every handler of the event's handler list whose parameter type the event is an instance
     * of. A handler that throws is logged and the others still run.
     */
    public void callEvent(Event event) {
        // Bukkit throws IllegalStateException when an asynchronous event is called on the main
        // thread or a synchronous one off it; this stub runs the handlers on the calling thread
        // without that check.
        for (HandlerList.RegisteredHandler handler : event.getHandlers().getRegisteredHandlers()) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (Throwable throwable) {
                Throwable cause = throwable instanceof InvocationTargetException && throwable.getCause() != null
                    ? throwable.getCause() : throwable;
                Plugin plugin = handler.plugin();
                plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                    + " to " + plugin.getName() + " v" + plugin.getDescription().getVersion(), cause);
            }
        }
    }
}
