// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.event;

/**
 * Marks a class whose {@link EventHandler} methods handle events.
 */
public interface Listener {
}
