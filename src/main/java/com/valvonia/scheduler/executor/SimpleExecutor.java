/*
 * Minimal contract for handing off a task to run, which Scheduler extends.
 */
package com.valvonia.scheduler.executor;

public interface SimpleExecutor {

    void execute(Runnable command);
}
