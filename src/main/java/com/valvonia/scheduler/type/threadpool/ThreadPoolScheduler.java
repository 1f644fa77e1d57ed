/*
 * Runs tasks on executors built per call: each method creates a fresh scheduled pool with core
 * size zero and hands the task to it. All those pools share one name pattern and counter, so
 * thread numbers keep rising across pools rather than restarting at 1.
 */
package com.valvonia.scheduler.type.threadpool;

import com.valvonia.scheduler.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolScheduler implements Scheduler {

    private final String threadName;
    /**
     * Starts at 1 and is shared by every pool this instance creates, so thread names stay unique
     * within one scheduler instance.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public ThreadPoolScheduler(String threadName) {
        // Format pattern, e.g. "VALVONIA-THREAD-POOL" gives threads named
        // "VALVONIA-THREAD-POOL-thread-1", "-thread-2", and so on.
        this.threadName = threadName + "-thread-%d";
    }

    /**
     * With core size 0 the pool keeps no idle core threads; whenever it needs a thread, the
     * factory takes the next counter value, for example giving "VALVONIA-THREAD-POOL-thread-3" on
     * its third use.
     */
    public ScheduledExecutorService newScheduledThreadPool() {
        return Executors.newScheduledThreadPool(
                0,
                runnable -> new Thread(runnable, String.format(threadName, threadCounter.getAndIncrement()))
        );
    }

    @Override
    public void execute(Runnable command) {
        newScheduledThreadPool().execute(command);
    }

    @Override
    public ScheduledFuture<?> runTimer(Runnable task, long delay, long period, TimeUnit unit) {
        // The repeating task gets a pool of its own, so cancelling the returned future touches no
        // other task.
        return newScheduledThreadPool().scheduleAtFixedRate(task, delay, period, unit);
    }

    @Override
    public ScheduledFuture<?> runLater(Runnable task, long delay, TimeUnit unit) {
        return newScheduledThreadPool().schedule(task, delay, unit);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return newScheduledThreadPool().submit(task);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return newScheduledThreadPool().submit(task);
    }
}
