// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

import java.io.Serializable;

/**
 * An RGB colour, each component 0 to 255.
 */
public final class Color implements Serializable {

    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        // Unlike Bukkit, which throws IllegalArgumentException for a component outside 0 to 255,
        // no range is checked.
        return new Color(red, green, blue);
    }

    public static Color fromBGR(int blue, int green, int red) {
        return new Color(red, green, blue);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color that && red == that.red && green == that.green && blue == that.blue;
    }

    @Override
    public int hashCode() {
        return (red << 16) | (green << 8) | blue;
    }
}
