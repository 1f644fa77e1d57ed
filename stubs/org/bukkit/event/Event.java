// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event;

import org.bukkit.Bukkit;

/**
 * An event; each event class reaches its {@link HandlerList} through {@link #getHandlers()} and a
 * static getHandlerList().
 */
public abstract class Event {

    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean async) {
        this.async = async;
    }

    public final boolean isAsynchronous() {
        return async;
    }

    public abstract HandlerList getHandlers();

    /**
     * Calls this event through the plugin manager.
     *
     * @return false when a listener cancelled this {@link Cancellable} event, else true
     */
    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable cancellable && cancellable.isCancelled());
    }
}
