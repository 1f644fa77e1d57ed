/*
 * Starts a real redis-server process for tests on a free loopback port, waits until it accepts
 * connections, and stops it on close, so a test can use it in try-with-resources.
 */
package com.valvonia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A redis-server of the tests' own on a free loopback port.
 */
public final class RedisTestServer implements AutoCloseable {

    private final Process process;
    private final int port;

    private RedisTestServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    public static RedisTestServer start() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port, and the socket closes at once so redis-server can
        // bind to it.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // An empty --save and --appendonly no turn off persistence, so no data files are written;
        // the merged output is discarded.
        Process process = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
            "--save", "", "--appendonly", "no")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 100 tries 50 ms apart give the server about five seconds to start listening.
        for (int attempt = 0; attempt < 100; attempt++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return new RedisTestServer(process, port);
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        process.destroy();
        throw new IllegalStateException("redis-server did not start");
    }

    public String uri() {
        return "redis://127.0.0.1:" + port;
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        // Waiting for the exit means the port is free once close returns.
        process.waitFor();
    }
}
