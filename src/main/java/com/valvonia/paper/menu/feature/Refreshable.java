package com.valvonia.paper.menu.feature;

import com.valvonia.paper.menu.Menu;
import com.valvonia.paper.menu.button.Button;
import com.valvonia.paper.menu.relocate.item.Item;
import com.valvonia.paper.menu.relocate.window.AbstractSingleWindow;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public interface Refreshable {

  /**
   * Runs on the main thread every tick (delay 0, period 1), as the server's inventory and click
   * handling do; the caller keeps the returned task to cancel it.
   */
  default BukkitTask startRefreshing(@NotNull Menu menu, AbstractSingleWindow window) {
    return Bukkit.getScheduler().runTaskTimer(menu.getPlugin(), () -> {
      List<Button> refreshableButtons = menu.getRefreshableButtons();
      for (Button button : refreshableButtons) {
        long lastRefresh = button.getLastRefresh();
        long refreshTime = button.getRefreshOffset();
        long currentTime = System.currentTimeMillis();
        // Not due yet: with offset 1000 and a refresh 400 ms ago, this pass skips the button.
        if (currentTime - lastRefresh < refreshTime) {
          continue;
        }
        Item itemInSlot = menu.getItemInSlot(button.getSlot());
        // An empty slot keeps its old timestamp, so it is tried again next tick.
        if (itemInSlot == null) {
          continue;
        }
        window.handleSlotElementUpdate(menu.getInstance(), button.getSlot());
        button.setLastRefresh(currentTime);
      }
    }, 0L, 1L);
  }
}
