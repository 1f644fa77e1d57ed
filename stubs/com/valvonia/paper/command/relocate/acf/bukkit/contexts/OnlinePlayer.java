// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf.bukkit.contexts;

import org.bukkit.entity.Player;

/**
 * A command argument that resolved to an online player.
 */
public class OnlinePlayer {

    /**
     * ACF's OnlinePlayer also has a getPlayer() method; this stub exposes only the field.
     */
    public final Player player;

    public OnlinePlayer(Player player) {
        this.player = player;
    }
}
