package com.valvonia.paper.hook;

/**
 * This has a single method, so hook setup can be passed as a lambda.
 */
@FunctionalInterface
public interface HookInitializer<T> {

    /**
     * Initializes a new hook
     * @param hook hook to initialize
     */
    void initialize(T hook);
}
