/*
 * Keeps stored player names current and trims the player cache. Before login, the stored
 * NetworkPlayer for the joining UUID is compared by name and saved only when the name differs; on
 * quit, that UUID is dropped from the NetworkPlayer entity cache.
 */
package com.valvonia.paper.standalone.listener;

import com.valvonia.network.entity.NetworkPlayer;
import com.valvonia.storage.Storage;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class NetworkPlayerListener implements Listener {

  @EventHandler
  public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
    UUID uniqueId = event.getUniqueId();
    NetworkPlayer networkPlayer = NetworkPlayer.of(uniqueId);

    // Matching names return early, so storage is written only when the name differs.
    if (networkPlayer.getName().equals(event.getName())) {
      return;
    }

    networkPlayer.setName(event.getName());
    Storage.save(networkPlayer);
  }

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent event) {
    UUID uniqueId = event.getPlayer().getUniqueId();
    Storage.getEntityCache(NetworkPlayer.class).remove(uniqueId);
  }

}
