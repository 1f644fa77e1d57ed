/*
 * Contract for a holder of modules of type M. registerModule just passes one module to
 * registerModules, so implementations supply only the varargs form.
 */
package com.valvonia.common.module.interfaces;

import com.valvonia.common.module.Module;

import java.util.HashSet;

public interface ModuleHandler<M extends Module<?, ?>> {
    void registerModules(M... modules);

    default void registerModule(M module) {
        this.registerModules(module);
    }

    <M2 extends Module<?, ?>> M2 getModule(Class<M2> moduleClass);

    HashSet<M> getModules();

    void enableModule(M module);

    void disableModule(M module);
}
