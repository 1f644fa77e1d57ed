// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

/**
 * A task scheduled by a plugin.
 */
public class BukkitTask {

    private final BukkitScheduler scheduler;
    private final Plugin owner;
    private volatile Future<?> future;
    private volatile boolean cancelled;

    BukkitTask(BukkitScheduler scheduler, Plugin owner) {
        this.scheduler = scheduler;
        this.owner = owner;
    }

    void setFuture(Future<?> future) {
        this.future = future;
        if (cancelled) {
            future.cancel(false);
        }
    }

    /**
     * Package-private here, while Bukkit's BukkitTask exposes getOwner publicly.
     */
    Plugin getOwner() {
        return owner;
    }

    /** Stops the task; a run in progress finishes. */
    public void cancel() {
        cancelled = true;
        Future<?> current = future;
        if (current != null) {
            current.cancel(false);
        }
        scheduler.remove(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
