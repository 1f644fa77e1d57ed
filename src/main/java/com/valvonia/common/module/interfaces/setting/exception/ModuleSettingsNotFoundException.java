/*
 * Unchecked error thrown by the Module constructor when the concrete class lacks ModuleSettings;
 * the message names the class by its simple name.
 */
package com.valvonia.common.module.interfaces.setting.exception;

import com.valvonia.common.module.Module;

public final class ModuleSettingsNotFoundException extends RuntimeException {
    public <T extends Module<?, ?>> ModuleSettingsNotFoundException(Class<T> moduleClass) {
        super(String.format("'%s' does not have the ModuleSettings annotation, which is required for all modules", moduleClass.getSimpleName()));
    }
}
