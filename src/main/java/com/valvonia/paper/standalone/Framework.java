package com.valvonia.paper.standalone;

import com.mongodb.ConnectionString;
import com.valvonia.paper.PaperPlugin;
import com.valvonia.paper.plugin.PaperPluginManager;
import com.valvonia.paper.standalone.command.FrameworkCommand;
import com.valvonia.paper.standalone.config.FrameworkConfig;
import com.valvonia.paper.standalone.listener.NetworkPlayerListener;
import com.valvonia.storage.provider.StorageProviders;

import org.bukkit.Material;

/**
 * The Framework class represents a custom paper plugin for the Minecraft server.
 * It handles various aspects of the plugin, including registration of configurations,
 * setting up storage providers, and managing plugins.
 */
public final class Framework extends PaperPlugin {

  /**
   * Set by the constructor and never cleared in this class.
   */
  private static Framework instance = null;
  private final PaperPluginManager paperPluginManager;

  /**
   * Constructs a new Framework instance with a respawn anchor as plugin icon.
   *
   * @throws IllegalStateException If attempting to create a new instance while one already exists.
   */
  public Framework() {
    super(Material.RESPAWN_ANCHOR);
    // A second construction fails, so the first Framework stays the one returned by getInstance.
    if (instance != null) {
      throw new IllegalStateException("Only one instance can run at the time");
    }
    instance = this;
    this.paperPluginManager = new PaperPluginManager();
  }

  /**
   * Gets the singleton instance of the Framework class.
   *
   * @return The singleton instance of the Framework class.
   * @throws IllegalStateException If the instance is null.
   */
  public static Framework getInstance() {
    // Fails with a clear message before construction instead of returning null.
    if (instance == null) {
      throw new IllegalStateException("Cannot access instance; instance might be null");
    }
    return instance;
  }

  /**
   * Enables the Framework plugin, registering configurations, starting storage providers,
   * registering commands and listeners, and logging relevant information.
   */
  @Override
  public void enable() {
    // Register plugin configuration
    registerConfig(FrameworkConfig.class);
    // Start MongoDB and JSON storage providers
    StorageProviders.MONGO.startService(new ConnectionString(FrameworkConfig.MONGO_URI.toStr()));
    // JSON storage lives in this plugin's data folder.
    StorageProviders.JSON.startService(getDataFolder());
    // Register plugin commands and listeners
    registerCommands(new FrameworkCommand(this));
    registerListeners(new NetworkPlayerListener());
    getLogger().info("Using the Framework standalone paper plugin.");
  }

  @Override
  public void disable() {
  }

  /**
   * Retrieves the PaperPluginManager instance associated with this Framework instance.
   * This manager is responsible for registering and managing PaperPlugins.
   *
   * @return The PaperPluginManager instance associated with this Framework instance.
   */
  public static PaperPluginManager getPaperPluginManager() {
    // Reads instance directly, so calling this before construction throws NullPointerException
    // rather than the IllegalStateException thrown by getInstance.
    return instance.paperPluginManager;
  }
}
