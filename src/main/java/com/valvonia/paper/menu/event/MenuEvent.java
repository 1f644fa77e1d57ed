package com.valvonia.paper.menu.event;

import com.valvonia.paper.menu.Menu;

import org.jetbrains.annotations.NotNull;

/**
 * Shared by the open, click and close events; each carries its menu.
 */
public interface MenuEvent {

  /**
   * Retrieves the menu associated with the event.
   *
   * @return The menu object
   */
  @NotNull Menu getMenu();
}
