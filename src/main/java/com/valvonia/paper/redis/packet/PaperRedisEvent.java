package com.valvonia.paper.redis.packet;

import com.valvonia.rpc.packet.Packet;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/**
 * Event implementation for handling Redis packets in a Paper plugin.
 */
public final class PaperRedisEvent extends Event {

  /**
   * Bukkit finds an event's handlers through the static getHandlerList, so this list must be
   * shared by all instances.
   */
  private static final HandlerList handlers = new HandlerList();

  private final Packet packet;

  /**
   * Creates a new PaperRedisEvent with the specified Redis packet.
   *
   * @param packet The Redis packet associated with the event.
   */
  public PaperRedisEvent(Packet packet) {
    // true marks the event as asynchronous. Bukkit rejects calling it from the main server thread.
    super(true);
    this.packet = packet;
  }

  /**
   * Gets the HandlerList for this event.
   *
   * @return The HandlerList for this event.
   */
  public static HandlerList getHandlerList() {
    return handlers;
  }

  /**
   * Gets the Redis packet associated with the event.
   *
   * @return The Redis packet.
   */
  public Packet getPacket() {
    return packet;
  }

  /**
   * Gets the HandlerList for this event.
   *
   * @return The HandlerList for this event.
   */
  @Override
  public @NotNull HandlerList getHandlers() {
    return handlers;
  }

}
