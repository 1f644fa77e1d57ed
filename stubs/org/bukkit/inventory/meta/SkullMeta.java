// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.inventory.meta;

/**
 * Meta of a player head. The texture is the Base64 "textures" value; this stand-in keeps it
 * directly on the meta instead of on a player profile.
 */
public interface SkullMeta extends ItemMeta {

    /**
     * The owner's name, or null when none is set.
     */
    String getOwner();

    /**
     * Returns whether the owner was set.
     */
    boolean setOwner(String owner);

    /**
     * The texture value, or null when none is set.
     */
    String getTexture();

    void setTexture(String texture);
}
