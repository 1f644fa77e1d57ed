/*
 * Fixed set of menu shapes, each pairing a Bukkit inventory type with a column and row count. For
 * example, CHEST_9x6 is a chest laid out as 9 columns by 6 rows.
 */
package com.valvonia.paper.menu.dimensions;

import org.bukkit.event.inventory.InventoryType;

public enum MenuDimensions implements MenuDimension {

  CHEST_9x3(InventoryType.CHEST, 9, 3),
  CHEST_9x4(InventoryType.CHEST, 9, 4),
  CHEST_9x5(InventoryType.CHEST, 9, 5),
  CHEST_9x6(InventoryType.CHEST, 9, 6),
  /**
   * The non-chest shapes follow the dispenser's 3 by 3 grid and the hopper's 5 by 1 row.
   */
  MENU_3x3(InventoryType.DISPENSER, 3, 3),
  MENU_5x1(InventoryType.HOPPER, 5, 1),
  /**
   * The lone semicolon closes the constant list so the fields and constructor can follow.
   */
  ;

  private final InventoryType inventoryType;
  private final int width;
  private final int height;

  MenuDimensions(InventoryType inventoryType, int width, int height) {
    this.inventoryType = inventoryType;
    this.width = width;
    this.height = height;
  }

  @Override
  public InventoryType getInventoryType() {
    return this.inventoryType;
  }

  @Override
  public int getWidth() {
    return this.width;
  }

  @Override
  public int getHeight() {
    return this.height;
  }

}
