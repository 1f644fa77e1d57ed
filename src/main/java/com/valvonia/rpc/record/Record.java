package com.valvonia.rpc.record;

import com.valvonia.rpc.packet.RedisPacket;

/**
 * Names a request and reply pair: a service binds a {@link RecordHandler} to the record class, and
 * callers send requests of type P and get replies of type R.
 *
 * @param <P> the request packet
 * @param <R> the reply packet
 */
public interface Record<P extends RedisPacket, R extends RedisPacket> {

}
