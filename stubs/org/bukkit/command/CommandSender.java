// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.command;

/**
 * Whoever runs a command: the console or a player.
 */
public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);

    boolean isOp();
}
