/*
 * Menu close event that listeners can cancel; it carries the menu and keeps a cancel flag.
 */
package com.valvonia.paper.menu.event;

import com.valvonia.paper.menu.Menu;

import org.bukkit.event.Cancellable;

public final class MenuCloseEvent extends AbstractMenuEvent implements Cancellable {

  /**
   * Starts false; isCancelled returns whatever the last setCancelled call stored.
   */
  private boolean cancelled = false;

  public MenuCloseEvent(Menu menu) {
    super(menu);
  }

  @Override
  public boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
