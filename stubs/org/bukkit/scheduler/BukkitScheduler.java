// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Runs plugin tasks on the server's main thread ("Server thread", a daemon); one tick is 50 ms.
 */
public class BukkitScheduler {

    private static final long MILLIS_PER_TICK = 50;

    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * Runs the action on the main thread and waits for its result.
     */
    public <T> T callOnMainThread(Callable<T> action) {
        try {
            return mainThread.submit(action).get();
        } catch (ExecutionException exception) {
            throw new IllegalStateException(exception.getCause());
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Runs the task on the main thread after delayTicks, then every periodTicks (at least one)
     * until it is cancelled. A run that throws is logged and the task keeps repeating.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delayTicks, long periodTicks) {
        BukkitTask bukkitTask = new BukkitTask(this, plugin);
        tasks.add(bukkitTask);
        // Ticks here are wall-clock 50 ms steps at a fixed rate, not server ticks, so runs do not
        // slow down with a lagging server; a negative period repeats every tick here, while
        // CraftBukkit runs the task once.
        bukkitTask.setFuture(mainThread.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (Throwable throwable) {
                plugin.getLogger().log(Level.WARNING, "Plugin " + plugin.getName()
                    + " generated an exception while executing a task", throwable);
            }
        }, Math.max(0, delayTicks) * MILLIS_PER_TICK, Math.max(1, periodTicks) * MILLIS_PER_TICK, TimeUnit.MILLISECONDS));
        return bukkitTask;
    }

    /** Cancels every task of the plugin. */
    public void cancelTasks(Plugin plugin) {
        for (BukkitTask task : tasks) {
            if (task.getOwner() == plugin) {
                task.cancel();
            }
        }
    }

    /** Cancels every task and stops the main thread. */
    public void shutdown() {
        tasks.forEach(BukkitTask::cancel);
        mainThread.shutdownNow();
    }

    void remove(BukkitTask task) {
        tasks.remove(task);
    }
}
