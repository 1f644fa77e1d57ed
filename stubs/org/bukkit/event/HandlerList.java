// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

/**
 * The handlers registered for one or more event classes.
 */
public class HandlerList {

    /** One registered handler method. */
    public record RegisteredHandler(Plugin plugin, Listener listener, Method method) {
    }

    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();

    private final List<RegisteredHandler> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    public void register(RegisteredHandler handler) {
        handlers.add(handler);
    }

    /** @return a snapshot of the handlers, in registration order */
    public List<RegisteredHandler> getRegisteredHandlers() {
        // Bukkit orders handlers by EventPriority; this stub keeps registration order only.
        return List.copyOf(handlers);
    }

    /** Removes the listener's handlers from every handler list. */
    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL) {
            list.handlers.removeIf(handler -> handler.listener() == listener);
        }
    }

    /** Removes the plugin's handlers from every handler list. */
    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            list.handlers.removeIf(handler -> handler.plugin() == plugin);
        }
    }
}
