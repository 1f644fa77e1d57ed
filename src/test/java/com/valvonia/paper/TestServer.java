/*
 * Starts a server in the given folder with Framework and the examples, gathering all it prints in
 * one buffer that run and output read.
 */
package com.valvonia.paper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.StandInServer;

/**
 * The README's start, Framework and the example plugin, in a folder of the test's own with the
 * in-memory MongoDB on a free port; lines are handled as if typed at the console.
 */
public final class TestServer {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInServer server;

    public TestServer(File root) throws IOException {
        int port;
        // Binding port 0 on loopback picks a free port; it is only recorded for the mongo-uri, and
        // closing the socket frees it again.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        File config = new File(root, "plugins/Framework/config.yml");
        config.getParentFile().mkdirs();
        // Written before start so Framework finds its mongo-uri on first load.
        Files.writeString(config.toPath(), "mongo-uri: mongodb://127.0.0.1:" + port + "/framework\n");
        // Auto-flush keeps the buffer current for output().
        server = new StandInServer(root, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start(new File("target/classes"), new File("examples"));
    }

    /**
     * Handles the lines and gives what the server printed meanwhile.
     */
    public String run(String... lines) {
        // The length before the lines run marks where their output begins.
        int from = output().length();
        for (String line : lines) {
            server.handle(line);
        }
        return output().substring(from);
    }

    public String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop();
    }
}
