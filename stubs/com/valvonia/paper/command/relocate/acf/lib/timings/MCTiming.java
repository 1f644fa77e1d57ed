// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf.lib.timings;

/**
 * A timing that can be started and stopped.
 */
public abstract class MCTiming {

    /**
     * In the timings library MCTiming is also AutoCloseable; this stub declares only these two
     * methods.
     */
    public abstract MCTiming startTiming();

    public abstract void stopTiming();
}
