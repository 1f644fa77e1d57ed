/*
 * Wraps a single Structure that is built once from the text. Callers bind ingredient characters to
 * markers or items in a chained style, and apply hands that same Structure to a menu.
 */
package com.valvonia.paper.menu.structure;

import com.valvonia.paper.menu.BaseMenu;
import com.valvonia.paper.menu.relocate.gui.structure.Marker;
import com.valvonia.paper.menu.relocate.gui.structure.Structure;
import com.valvonia.paper.menu.relocate.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a {@link Structure} from a text block, one row per line, and applies it to a menu.
 */
public final class StructureBuilder {

    private final Structure structure;

    private StructureBuilder(String text) {
        // strip trims only the ends of the whole text, so a trailing newline adds no empty row;
        // lines are split on "\n" alone.
        this.structure = new Structure(text.strip().split("\n"));
    }

    @NotNull
    public static StructureBuilder of(@NotNull String text) {
        return new StructureBuilder(text);
    }

    public StructureBuilder addIngredient(char key, @NotNull Marker marker) {
        structure.addIngredient(key, marker);
        return this;
    }

    public StructureBuilder addIngredient(char key, @NotNull Item item) {
        structure.addIngredient(key, item);
        return this;
    }

    public void apply(@NotNull BaseMenu menu) {
        menu.applyStructure(structure);
    }
}
