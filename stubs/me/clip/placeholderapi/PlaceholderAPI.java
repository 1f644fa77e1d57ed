// Stand-in of the PlaceholderAPI API (me.clip.placeholderapi), written for this project; not the real library.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * Fills player placeholders in text: %player_name% and %player_uuid%.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /**
     * Null text gives null; with a null player the text comes back unchanged.
     */
    public static String setPlaceholders(Player player, String text) {
        if (text == null || player == null) return text;
        // Only these two placeholders are filled; PlaceholderAPI fills those of every registered
        // expansion.
        return text.replace("%player_name%", player.getName())
                .replace("%player_uuid%", player.getUniqueId().toString());
    }
}
