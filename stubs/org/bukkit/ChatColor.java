// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

/**
 * Legacy chat colours; {@link #toString()} gives the section sign followed by the code.
 */
public enum ChatColor {
    /**
     * Only three of Bukkit's colours exist here.
     */
    GOLD('6'),
    GREEN('a'),
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
