package com.valvonia.common.util;

import java.time.Instant;

/**
 * Keeps one static timestamp shared by every caller, so interleaved callers measure each other's
 * gaps.
 */
public final class LagCatcher {

    private static Instant previousInstant = Instant.now();

    /**
    * Clears screen & starts log
    */
    public static void reset(String name) {
        // ANSI sequence that homes the cursor and clears the screen; only ANSI terminals honour
        // it.
        System.out.print("\033[H\033[2J");
        System.out.flush();
        // Reset time
        previousInstant = Instant.now();
        // Log information
        log(name);
    }

    /**
    * Log a string in a console
    */
    public static void log(String name) {
        // Get current instant
        Instant instant = Instant.now();
        // Get difference since last log
        long differenceInMS = instant.toEpochMilli() - previousInstant.toEpochMilli();
        // Print value
        System.out.printf("%-30s%s%n", name, instant.toEpochMilli() + " (+ " + differenceInMS + "ms)");
        // Set as previous instant
        previousInstant = instant;
    }

}
