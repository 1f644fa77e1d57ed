/*
 * Hands out two shared scheduler instances, created once when the class loads, chosen either by
 * SchedulerType or by a direct accessor.
 */
package com.valvonia.scheduler;

import com.valvonia.scheduler.type.SchedulerType;
import com.valvonia.scheduler.type.sync.SyncScheduler;
import com.valvonia.scheduler.type.threadpool.ThreadPoolScheduler;

public class Schedulers {

    private static final SyncScheduler SYNC_SCHEDULER = new SyncScheduler("VALVONIA-SYNC");
    private static final ThreadPoolScheduler DEFAULT_THREAD_POOL_SCHEDULER = new ThreadPoolScheduler("VALVONIA-THREAD-POOL");

    /**
     * ASYNC and POOL both resolve to the same thread-pool instance, so choosing between them
     * changes nothing; a null type throws NullPointerException from the switch.
     */
    public static Scheduler get(SchedulerType schedulerType) {
        return switch (schedulerType) {
            case SYNC -> Schedulers.sync();
            case ASYNC -> Schedulers.async();
            case POOL -> Schedulers.pool();
        };
    }

    public static Scheduler sync() {
        return SYNC_SCHEDULER;
    }

    public static Scheduler async() {
        return DEFAULT_THREAD_POOL_SCHEDULER;
    }

    public static Scheduler pool() {
        return DEFAULT_THREAD_POOL_SCHEDULER;
    }
}
