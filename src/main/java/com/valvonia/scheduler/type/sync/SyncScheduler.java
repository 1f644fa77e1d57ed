/*
 * Runs every task on one dedicated, named thread backed by a single-thread scheduled executor.
 * Tasks never overlap and run one after another in the order they become due. Each Scheduler
 * method forwards straight to that executor.
 */
package com.valvonia.scheduler.type.sync;

import com.valvonia.scheduler.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SyncScheduler implements Scheduler {

    /**
     * Created once in the constructor and shared by all calls, which is what keeps every task on
     * the same thread.
     */
    private final ScheduledExecutorService executorService;

    public SyncScheduler(String threadName) {
        this.executorService = Executors.newSingleThreadScheduledExecutor(
                runnable -> new Thread(runnable, threadName)
        );
    }

    @Override
    public ScheduledFuture<?> runTimer(Runnable task, long delay, long period, TimeUnit unit) {
        // With only one thread, a run that takes longer than the period pushes the next run back
        // instead of overlapping it.
        return executorService.scheduleAtFixedRate(task, delay, period, unit);
    }

    @Override
    public ScheduledFuture<?> runLater(Runnable task, long delay, TimeUnit unit) {
        return executorService.schedule(task, delay, unit);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return executorService.submit(task);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executorService.submit(task);
    }

    @Override
    public void execute(Runnable command) {
        executorService.execute(command);
    }
}
