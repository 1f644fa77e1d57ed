/*
 * Selector values that Schedulers.get maps to a scheduler instance.
 */
package com.valvonia.scheduler.type;

public enum SchedulerType {
    SYNC, ASYNC, POOL
}
