// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.gui.structure;

import com.valvonia.paper.menu.relocate.item.Item;

import java.util.HashMap;
import java.util.Map;

/**
 * A layout: one character per slot, read row by row. Whitespace (spaces, newlines) is ignored.
 * Characters are mapped to an {@link Item} or a {@link Marker} with addIngredient.
 */
public class Structure {

    private final String keys;
    private final Map<Character, Object> ingredients = new HashMap<>();

    public Structure(String... rows) {
        StringBuilder builder = new StringBuilder();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (!Character.isWhitespace(c)) {
                    builder.append(c);
                }
            }
        }
        this.keys = builder.toString();
    }

    public Structure addIngredient(char key, Item item) {
        ingredients.put(key, item);
        return this;
    }

    public Structure addIngredient(char key, Marker marker) {
        ingredients.put(key, marker);
        return this;
    }

    /**
     * @return the number of slot characters in this structure
     */
    public int getSize() {
        return keys.length();
    }

    /**
     * @return the Item ingredient of the character at this index, or null when that character is
     *     a marker or has no ingredient
     */
    public Item getItem(int index) {
        return ingredients.get(keys.charAt(index)) instanceof Item item ? item : null;
    }
}
