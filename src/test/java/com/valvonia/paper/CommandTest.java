/*
 * Boots a server in a temporary folder once for the class and feeds it console lines, checking the
 * framework command's replies: the version line under every alias, and that a player needs
 * operator rights before the command opens the plugins menu.
 */
package com.valvonia.paper;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class CommandTest {

    @TempDir
    static File root;
    private static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(root);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void consoleGetsTheVersionLineUnderEachAlias() {
        String output = server.run("framework", "fb", "base");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences; three aliases must give three lines.
        assertEquals(3, output.split("\\[CONSOLE] This server is running © Framework v1\\.0\\.0", -1).length - 1);
    }

    @Test
    void playersNeedThePermission() {
        String refused = server.run("join Bob", "as Bob framework");
        assertTrue(refused.contains("[Bob] I'm sorry, but you do not have permission to perform this command."));
        Player bob = Bukkit.getServer().getPlayerExact("Bob");
        // The refused command opens no inventory.
        assertNull(bob.getOpenInventory());

        server.run("op Bob", "as Bob framework");
        assertEquals("> Plugins", bob.getOpenInventory().getTitle());
        assertTrue(server.run("as Bob framework entity").contains("[Bob] §cIn development."));
    }
}
