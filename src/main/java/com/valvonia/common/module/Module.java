/*
 * Base for a module with command type C and listener type L. Name, dependencies and description
 * are read from its ModuleSettings annotation, so every instance has settings or fails to
 * construct. The state starts as DISABLED and changes only through setModuleState. Subclasses
 * supply the enable and disable hooks, including any state change they make.
 */
package com.valvonia.common.module;

import com.valvonia.common.module.interfaces.setting.ModuleSettings;
import com.valvonia.common.module.interfaces.setting.exception.ModuleSettingsNotFoundException;

import java.util.Arrays;
import java.util.List;

public abstract class Module<C, L> {
    protected final ModuleSettings moduleSettings;
    protected ModuleState moduleState;

    public Module() {
        this.moduleState = ModuleState.DISABLED;
        // ModuleSettings is not marked inherited, so getAnnotation on the runtime class finds only
        // an annotation declared on that class itself. A subclass of an annotated module that
        // lacks its own annotation therefore throws.
        this.moduleSettings = getClass().getAnnotation(ModuleSettings.class);
        if (this.moduleSettings == null) {
            throw new ModuleSettingsNotFoundException(getClass());
        }
    }

    protected ModuleSettings getModuleSettings() {
        return this.moduleSettings;
    }

    public String getModuleName() {
        return this.moduleSettings.moduleName();
    }

    public List<String> getDependencies() {
        return Arrays.asList(this.moduleSettings.dependencies());
    }

    public String getDescription() {
        return this.moduleSettings.description();
    }

    public ModuleState getModuleState() {
        return this.moduleState;
    }

    protected void setModuleState(ModuleState moduleState) {
        this.moduleState = moduleState;
    }

    public abstract List<C> getModuleCommands();

    public abstract List<L> getModuleListeners();

    public abstract void registerCommands(C... commands);

    public abstract void registerListeners(L... listeners);

    public abstract void moduleEnable();

    public abstract void moduleDisable();
}
