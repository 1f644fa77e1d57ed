package com.valvonia.paper.redis.packet;

import com.valvonia.rpc.packet.Packet;
import com.valvonia.rpc.packet.oneway.PacketHandler;

import org.bukkit.Bukkit;

/**
 * Packet handler implementation for processing Redis packets in a Paper plugin.
 */
public final class PaperRedisHandler extends PacketHandler<Packet> {

  /**
   * Creates a new PaperRedisHandler instance.
   */
  public PaperRedisHandler() {
    super(Packet.class);
  }

  /**
   * Handles the reception of a Redis packet by calling a corresponding Paper event.
   *
   * @param packet The received Redis packet.
   */
  @Override
  public void onPacketReceive(Packet packet) {
    // Because PaperRedisEvent is asynchronous, this must run off the main server thread.
    Bukkit.getServer().getPluginManager().callEvent(new PaperRedisEvent(packet));
  }

}
