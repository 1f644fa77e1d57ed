/*
 * Entry point of the example plugin: the constructor hands Material.BOOK to PaperPlugin, and
 * enable registers the config before both modules.
 */
package com.valvonia.example;

import com.valvonia.paper.PaperPlugin;

import org.bukkit.Material;

/**
 * Example of a plugin built on the framework: one config and two modules.
 */
public final class ExamplePlugin extends PaperPlugin {

    public ExamplePlugin() {
        super(Material.BOOK);
    }

    @Override
    public void enable() {
        registerConfig(ExampleConfig.class);
        registerModules(new GreetingModule(), new EconomyModule());
    }

    @Override
    public void disable() {
    }
}
