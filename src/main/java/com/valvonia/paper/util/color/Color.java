/*
 * Holds two colour-code strings fixed at construction. Nothing here checks, translates or combines
 * them, and the getters return them as stored, null included.
 */
package com.valvonia.paper.util.color;

/**
 * A primary and a secondary colour code, either of which may be null.
 */
public class Color {

    private final String primaryColor;
    private final String secondaryColor;

    public Color(String primaryColor, String secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

}
