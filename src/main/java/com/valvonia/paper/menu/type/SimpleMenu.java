package com.valvonia.paper.menu.type;

import com.valvonia.paper.menu.BaseMenu;
import com.valvonia.paper.menu.dimensions.MenuDimension;
import com.valvonia.paper.menu.event.MenuCloseEvent;
import com.valvonia.paper.menu.feature.Refreshable;
import com.valvonia.paper.menu.relocate.window.AbstractSingleWindow;
import com.valvonia.paper.menu.relocate.window.Window;
import com.valvonia.paper.util.HexUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * A simple menu implementation for creating menus with basic functionality.
 */
public abstract class SimpleMenu extends BaseMenu {

  /**
   * Title and dimension go straight to BaseMenu; subclasses add their buttons and structure after
   * this call.
   */
  public SimpleMenu(String title, MenuDimension dimension) {
    super(title, dimension);
  }

  /**
   * Assembles the window for this menu.
   *
   * @param player the player for whom the window is assembled
   */
  @Override
  protected void assembleWindow(Player player) {
    // The window is opened before the close handlers are attached.
    AbstractSingleWindow window = (AbstractSingleWindow) Window.single().setGui(instance)
        .setTitle(HexUtil.colorify(title)).setCloseable(closable).build(player);

    window.open();
    window.addCloseHandler(() -> {
      // Paper's callEvent returns false only when a listener cancels the event.
      boolean eventCompleted = new MenuCloseEvent(this).callEvent();

      // When the close is cancelled or the menu is not closable, the window reopens instead.
      // Otherwise every closing behaviour runs once for this player.
      if (eventCompleted && closable) {
        closingBehaviours.forEach(closingConsumer -> closingConsumer.accept(player));
      } else {
        window.open();
      }
    });

    if (shouldRefresh) {
      // Setting shouldRefresh requires this menu to implement Refreshable, or the cast throws
      // ClassCastException.
      BukkitTask bukkitTask = ((Refreshable) this).startRefreshing(this, window);
      // Closing the window stops the refresh task so it does not keep a closed window updated; a
      // window that the handler above opened again keeps refreshing.
      window.addCloseHandler(() -> {
        if (!window.isOpen() && !bukkitTask.isCancelled()) {
          bukkitTask.cancel();
        }
      });
    }
  }

}
