// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the one running {@link Server}.
 */
public final class Bukkit {

    private static volatile Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Sets the running server; a later server (e.g. the next test) replaces the earlier one. */
    public static void setServer(Server server) {
        // Bukkit allows only one setServer call and throws UnsupportedOperationException on a
        // second; here each call replaces the server.
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Player getPlayer(UUID uniqueId) {
        return server.getPlayer(uniqueId);
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static CommandMap getCommandMap() {
        return server.getCommandMap();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.getCommandMap().dispatch(sender, commandLine);
    }
}
