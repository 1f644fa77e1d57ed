// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

/**
 * A world, known only by its name; two worlds with the same name are equal.
 */
public class World {

    private final String name;

    /**
     * Bukkit's World is an interface; in this stub any name makes a world.
     */
    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof World that && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
