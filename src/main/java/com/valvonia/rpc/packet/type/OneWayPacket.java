package com.valvonia.rpc.packet.type;

import com.valvonia.rpc.packet.RedisPacket;

/**
 * A {@link OneWayPacket} is the basic packet that is used to send different data packets in
 * a one-way direction.
 *
 * <p>The {@link OneWayPacket} believes in the philosophy of "not-caring" if the packet is sent successfully.
 * We are publishing our packet, if that packet is received, that is just a bonus.
 *
 * <p>This is best used for situations where you don't care about the response, for example, sending a status update.
 * Which are being collected somewhere else via a consumer or something.
 */
public class OneWayPacket extends RedisPacket {

}
