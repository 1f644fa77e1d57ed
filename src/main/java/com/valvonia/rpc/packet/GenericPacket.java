package com.valvonia.rpc.packet;

/**
 * A {@link GenericPacket} is the basic packet that is used to generically
 * send different data packets.
 */
public class GenericPacket<T> extends RedisPacket {

  /**
   * Stored by reference, not copied; ListPacket and MapPacket mutate this object in place.
   */
  protected final T payload;

  public GenericPacket(T payload) {
    this.payload = payload;
  }

  /**
   * Gets the payload of the {@link GenericPacket}.
   *
   * <p>The payload is the data that is sent with the packet.
   * The data can be any object as long as it implements Gson deserialization.
   *
   * @return the payload of the packet.
   */
  public T getPayload() {
    return payload;
  }

}
