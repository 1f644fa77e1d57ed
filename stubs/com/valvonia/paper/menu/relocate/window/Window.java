// Stand-in of the inventory GUI library relocated into this project, written for this project; not the real library.
package com.valvonia.paper.menu.relocate.window;

import com.valvonia.paper.menu.relocate.gui.Gui;

import org.bukkit.entity.Player;

/**
 * An inventory shown to a player, drawn from a {@link Gui}.
 */
public interface Window {

    /**
     * @return a builder for a window showing one gui to one player
     */
    static Builder single() {
        return new Builder();
    }

    void open();

    /**
     * Adds a handler run (in the order added) when the window is closed.
     */
    void addCloseHandler(Runnable closeHandler);

    /**
     * Builds an {@link AbstractSingleWindow}.
     */
    class Builder {

        private Gui gui;
        private String title = "";
        private boolean closeable = true;

        public Builder setGui(Gui gui) {
            this.gui = gui;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public Window build(Player viewer) {
            if (gui == null) {
                throw new IllegalStateException("No gui set");
            }
            return new AbstractSingleWindow(viewer, title, gui, closeable);
        }
    }
}
