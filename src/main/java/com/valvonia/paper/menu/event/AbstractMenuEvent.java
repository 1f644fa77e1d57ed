/*
 * Base Bukkit event that carries the menu it concerns and supplies the handler list Bukkit needs
 * for dispatch.
 */
package com.valvonia.paper.menu.event;

import com.valvonia.paper.menu.Menu;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class AbstractMenuEvent extends Event implements MenuEvent {

  private static final HandlerList HANDLERS = new HandlerList();
  protected final Menu menu;

  public AbstractMenuEvent(Menu menu) {
    this.menu = menu;
  }

  /**
   * Bukkit looks up this static method by name on event classes when registering listeners.
   */
  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

  @Override
  public @NotNull HandlerList getHandlers() {
    return HANDLERS;
  }

  @Override
  public @NotNull Menu getMenu() {
    return menu;
  }
}
