package com.valvonia.paper.module;

import com.valvonia.common.module.ModuleState;
import com.valvonia.paper.PaperPlugin;
import com.valvonia.paper.command.relocate.acf.BaseCommand;
import com.valvonia.paper.configuration.PaperConfig;
import com.valvonia.paper.configuration.PaperConfigContext;
import com.valvonia.paper.configuration.PaperConfigLoader;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Abstract class representing a Paper module.
 */
public abstract class PaperModule extends com.valvonia.common.module.Module<BaseCommand, Listener> {

  /**
   * These lists record what this module registered, so moduleDisable can unregister exactly those
   * listeners and commands.
   */
  private final List<Listener> registeredListeners = new ArrayList<>();
  private final List<BaseCommand> registeredCommands = new ArrayList<>();
  private final List<PaperConfigLoader<?>> paperConfigLoaders = new ArrayList<>();
  private PaperPlugin plugin;

  @Override
  public List<BaseCommand> getModuleCommands() {
    // Returns the live list, not a copy.
    return registeredCommands;
  }

  @Override
  public List<Listener> getModuleListeners() {
    return registeredListeners;
  }

  @Override
  public void registerCommands(BaseCommand... moduleCommands) {
    // setPlugin must run before this, because plugin is dereferenced here.
    plugin.registerCommands(moduleCommands);
    registeredCommands.addAll(List.of(moduleCommands));
  }

  @Override
  public void registerListeners(Listener... moduleListeners) {
    plugin.registerListeners(moduleListeners);
    registeredListeners.addAll(List.of(moduleListeners));
  }

  public abstract void enable();

  public abstract void disable();

  @Override
  public void moduleEnable() {
    // Stops at the first dependency that is not enabled, so only that one name is logged. enable()
    // is never reached and the state stays MISSING_DEPENDENCIES.
    for (String dependency : getDependencies()) {
      if (!Bukkit.getPluginManager().isPluginEnabled(dependency)) {
        setModuleState(ModuleState.MISSING_DEPENDENCIES);
        plugin.getLogger().severe(
            "Failed to enable module " + this.getModuleName() + " because of missing dependencies: " + dependency);
        return;
      }
    }

    // Any Throwable from enable() leaves the module DISABLED and logs it, so one failing module
    // does not stop the others.
    try {
      enable();
      setModuleState(ModuleState.ENABLED);
      plugin.getLogger().info("Enabled module: " + this.getModuleName());
    } catch (Throwable throwable) {
      setModuleState(ModuleState.DISABLED);
      throwable.printStackTrace();
      plugin.getLogger().severe("Failed to enable module: " + this.getModuleName());
    }
  }

  @Override
  public void moduleDisable() {
    // Only an ENABLED module is torn down. Calling this in any other state does nothing.
    if (super.moduleState != ModuleState.ENABLED) {
      return;
    }

    // disable() runs first, so it still sees this module's listeners and commands registered.
    disable();
    for (Listener registeredListener : registeredListeners) {
      HandlerList.unregisterAll(registeredListener);
    }

    for (BaseCommand registeredCommand : registeredCommands) {
      plugin.getCommandManager().unregisterCommand(registeredCommand);
    }

    setModuleState(ModuleState.DISABLED);
    plugin.getLogger().info("Disabled module: " + this.getModuleName());
  }

  /**
   * Register a configuration class for this module.
   *
   * @param configClass The configuration class to register.
   * @param <T>         The type of the configuration class.
   */
  public <T extends PaperConfig> void registerConfig(Class<T> configClass) {
    try {
      PaperConfigLoader<T> paperConfigLoader = new PaperConfigLoader<>(configClass, getPlugin());
      // A loader is kept for later reloads only if its first reload succeeds and its context is
      // reloadable. Any exception is rethrown wrapped in a RuntimeException.
      if (!paperConfigLoader.reload() || !configClass.getAnnotation(PaperConfigContext.class).reloadable()) {
        return;
      }
      paperConfigLoaders.add(paperConfigLoader);
    } catch (Throwable error) {
      throw new RuntimeException(error);
    }
  }

  /**
   * Reload all configurations registered in this module.
   */
  public void reloadAllConfigurations() {
    // Individual reload results are ignored here.
    paperConfigLoaders.forEach(PaperConfigLoader::reload);
  }

  /**
   * Set the associated PaperPlugin instance.
   *
   * @param plugin The PaperPlugin instance to associate with this module.
   */
  public void setPlugin(PaperPlugin plugin) {
    this.plugin = plugin;
  }

  /**
   * Get the associated PaperPlugin instance.
   *
   * @return The PaperPlugin instance associated with this module.
   */
  public PaperPlugin getPlugin() {
    return plugin;
  }
}
