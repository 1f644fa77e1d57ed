/*
 * Builds a Color from the primary-color and secondary-color keys, returning null for a null
 * section.
 */
package com.valvonia.paper.util.color;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class ColorLoader {

    public static Color getColorsFromConfiguration(ConfigurationSection section) {
        if (section == null) return null;

        String primaryColor = section.getString("primary-color");
        String secondaryColor = section.getString("secondary-color");

        List<String> colorList = section.getStringList("colors");
        // A non-empty colors list overrides both keys: entry 0 becomes primary and entry 1
        // secondary, and a one-entry list keeps secondary-color.
        if (!colorList.isEmpty()) {
            primaryColor = colorList.get(0);
            if (colorList.size() > 1) secondaryColor = colorList.get(1);
        }

        return new Color(primaryColor, secondaryColor);
    }

}
