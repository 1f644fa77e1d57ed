/*
 * Deprecated subclass whose constructor only passes the player to the bukkit contexts
 * OnlinePlayer.
 */
package com.valvonia.paper.command.relocate.acf.contexts;

import org.bukkit.entity.Player;

@Deprecated
public class OnlinePlayer extends com.valvonia.paper.command.relocate.acf.bukkit.contexts.OnlinePlayer {

    public OnlinePlayer(Player player) {
        super(player);
    }
}
