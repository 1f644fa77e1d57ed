/*
 * Declares a module named Economy that depends on Vault and has empty enable and disable hooks, so
 * it only shows how a dependency is given in the module settings.
 */
package com.valvonia.example;

import com.valvonia.common.module.interfaces.setting.ModuleSettings;
import com.valvonia.paper.module.PaperModule;

/**
 * A module whose dependency, Vault, is not installed, so it stays MISSING_DEPENDENCIES.
 */
@ModuleSettings(moduleName = "Economy", dependencies = {"Vault"}, description = "Pays players through Vault.")
public final class EconomyModule extends PaperModule {

    @Override
    public void enable() {
    }

    @Override
    public void disable() {
    }
}
