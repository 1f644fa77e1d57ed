/*
 * Describes a menu's inventory type plus its grid width and height.
 */
package com.valvonia.paper.menu.dimensions;

import org.bukkit.event.inventory.InventoryType;

public interface MenuDimension {

  public InventoryType getInventoryType();

  public int getWidth();

  public int getHeight();
}
