/*
 * Lifecycle states a module reports; each Module starts as DISABLED.
 */
package com.valvonia.common.module;

public enum ModuleState {
    ENABLED,
    DISABLED,
    MISSING_DEPENDENCIES;
}
