// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Runs plugin tasks on daemon threads; one tick is 50 ms.
 */
public class BukkitScheduler {

    private static final long MILLIS_PER_TICK = 50;

    private final AtomicInteger threadCount = new AtomicInteger();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "Scheduler Thread - " + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * Runs the task off the main thread after delayTicks, then every periodTicks (at least one)
     * until it is cancelled. A run that throws is logged and the task keeps repeating.
     */
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delayTicks, long periodTicks) {
        BukkitTask bukkitTask = new BukkitTask(this, plugin);
        tasks.add(bukkitTask);
        bukkitTask.setFuture(executor.scheduleAtFixedRate(() -> {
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

    /** Cancels every task and stops the threads. */
    public void shutdown() {
        tasks.forEach(BukkitTask::cancel);
        executor.shutdownNow();
    }

    void remove(BukkitTask task) {
        tasks.remove(task);
    }
}
