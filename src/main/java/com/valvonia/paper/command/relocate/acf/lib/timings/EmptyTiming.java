/*
 * Timing whose start returns itself and whose stop does nothing, so timing calls cost nothing.
 */
package com.valvonia.paper.command.relocate.acf.lib.timings;

/** Timing that does nothing. */
class EmptyTiming extends MCTiming {

    @Override
    public final MCTiming startTiming() {
        return this;
    }

    @Override
    public final void stopTiming() {
        // No-op
    }
}
