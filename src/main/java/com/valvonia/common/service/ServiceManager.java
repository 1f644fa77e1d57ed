/*
 * Process-wide registry of service instances, held in a static concurrent map and keyed by the
 * exact Class given, so a lookup under a supertype or subtype finds nothing.
 */
package com.valvonia.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of running services keyed by their class; registering a class again replaces the
 * earlier instance.
 */
public final class ServiceManager {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<? extends T> serviceClass, T service) {
        // ConcurrentHashMap refuses null, so a null service or class throws NullPointerException.
        SERVICES.put(serviceClass, service);
    }

    /**
     * Returns null when no service was registered under the class.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<? extends T> serviceClass) {
        return (T) SERVICES.get(serviceClass);
    }
}
