/*
 * Contract for running tasks now, after a delay or repeatedly, each returning a future that can
 * cancel or await the work.
 */
package com.valvonia.scheduler;

import com.valvonia.scheduler.executor.SimpleExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public interface Scheduler extends SimpleExecutor {

    /**
     * Repeats the task every period after the first delay, both measured in the given unit, until
     * the returned future is cancelled.
     */
    ScheduledFuture<?> runTimer(Runnable task, long delay, long period, TimeUnit unit);

    ScheduledFuture<?> runLater(Runnable task, long delay, TimeUnit unit);

    Future<?> submit(Runnable task);

    <T> Future<T> submit(Callable<T> task);
}
