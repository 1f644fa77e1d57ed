package com.valvonia.paper.plugin;

import com.valvonia.paper.PaperPlugin;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Manager responsible for registering {@link PaperPlugin} instances and other PaperPlugin-related operations.
 */
public final class PaperPluginManager {

  /**
   * Keyed by plugin name, so each name holds at most one plugin.
   */
  private final Map<String, PaperPlugin> paperPlugins;

  public PaperPluginManager() {
    this.paperPlugins = new HashMap<>();
  }

  /**
   * Register a {@link PaperPlugin}.
   *
   * @param gemstonePlugin The {@link PaperPlugin} to be registered.
   */
  public void registerPaperPlugin(PaperPlugin gemstonePlugin) {
    // Registering a second plugin with the same name replaces the first.
    paperPlugins.put(gemstonePlugin.getName(), gemstonePlugin);
  }

  /**
   * Unregister a {@link PaperPlugin}.
   *
   * @param gemstonePlugin The {@link PaperPlugin} to be unregistered.
   */
  public void unregisterPaperPlugin(@NotNull PaperPlugin gemstonePlugin) {
    // Removes by name, so it also removes a different instance that was registered under the same
    // name.
    paperPlugins.remove(gemstonePlugin.getName());
  }

  /**
   * Get a registered {@link PaperPlugin} by its name.
   *
   * @param name The name of the {@link PaperPlugin}.
   * @return The {@link PaperPlugin} instance or {@code null} if not found.
   */
  public PaperPlugin getPaperPlugin(String name) {
    return paperPlugins.get(name);
  }

  /**
   * Get a map of all registered {@link PaperPlugin} instances.
   *
   * @return A map containing all registered {@link PaperPlugin} instances.
   */
  public Map<String, PaperPlugin> getPaperPlugins() {
    // Returns the live map. Changes made through it change this manager.
    return paperPlugins;
  }

}
