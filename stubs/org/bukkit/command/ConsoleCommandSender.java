// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.command;

import org.bukkit.Server;

/**
 * The server console: it has every permission and prints what it is sent as
 * {@code [CONSOLE] message}.
 */
public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        // Bukkit's console logs the plain message; this stub adds a [CONSOLE] prefix.
        server.print("[CONSOLE] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
