// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * A plugin loaded by the server.
 */
public interface Plugin {

    /**
     * Bukkit's Plugin also has members such as getConfig, saveConfig and getResource, which this
     * stub lacks.
     */
    PluginDescriptionFile getDescription();

    String getName();

    File getDataFolder();

    Logger getLogger();

    Server getServer();

    boolean isEnabled();

    void onLoad();

    void onEnable();

    void onDisable();
}
