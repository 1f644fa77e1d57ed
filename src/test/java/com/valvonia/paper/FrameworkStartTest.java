/*
 * Starts one server for the whole class and runs ordered checks on its shared state: startup
 * messages and the plugin list, module states, hook registration, network player tracking on join
 * and quit, Redis packets turned into Bukkit events, and finally shutdown. Order matters because
 * each test sees what the earlier ones left behind, and the last one stops the server.
 */
package com.valvonia.paper;

import com.valvonia.RedisTestServer;
import com.valvonia.common.module.ModuleState;
import com.valvonia.common.service.ServiceManager;
import com.valvonia.example.EconomyModule;
import com.valvonia.example.ExamplePlugin;
import com.valvonia.example.GreetingModule;
import com.valvonia.network.entity.NetworkPlayer;
import com.valvonia.paper.entity.PaperUUIDEntity;
import com.valvonia.paper.hook.Hook;
import com.valvonia.paper.module.PaperModule;
import com.valvonia.paper.redis.packet.PaperRedisEvent;
import com.valvonia.paper.redis.packet.PaperRedisHandler;
import com.valvonia.paper.standalone.Framework;
import com.valvonia.rpc.Options;
import com.valvonia.rpc.RPC;
import com.valvonia.rpc.packet.Packet;
import com.valvonia.rpc.packet.type.StringPacket;
import com.valvonia.storage.Storage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FrameworkStartTest {

    @TempDir
    static File root;
    private static TestServer server;
    private static ExamplePlugin example;

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(root);
        example = (ExamplePlugin) Bukkit.getPluginManager().getPlugin("Example");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    @Order(1)
    void frameworkEnablesWithItsConfigAndListsThePlugins() throws Exception {
        assertTrue(server.output().contains("[Framework] Verification successful, continuing using Framework [1.0.0]"));
        assertTrue(server.output().contains("[Framework] Using the Framework standalone paper plugin."));
        // The file was written by TestServer before start; the framework keeps it and creates no
        // config folder.
        assertTrue(Files.readString(new File(root, "plugins/Framework/config.yml").toPath()).contains("mongo-uri"));
        assertFalse(new File(root, "plugins/Framework/config").exists());
        assertEquals(Set.of("Framework", "Example"), Framework.getPaperPluginManager().getPaperPlugins().keySet());

        assertEquals(ModuleState.ENABLED, example.getModule(GreetingModule.class).getModuleState());
        // EconomyModule's dependencies are not available, so it stays in MISSING_DEPENDENCIES
        // while GreetingModule is enabled.
        assertEquals(ModuleState.MISSING_DEPENDENCIES, example.getModule(EconomyModule.class).getModuleState());
        // PaperModule itself is never registered as a module, so the lookup gives null.
        assertNull(example.getModule(PaperModule.class));
    }

    @Test
    @Order(2)
    void hooksRegisterOnlyForEnabledPlugins() {
        List<Hook> initialized = new ArrayList<>();
        // Each lambda has its own class, which lets ServiceManager tell the two hooks apart by
        // getClass.
        Hook framework = () -> "Framework";
        Hook vault = () -> "Vault";
        example.registerHook(framework, initialized::add);
        example.registerHook(vault, initialized::add);
        // Only a hook whose named plugin is enabled is passed to the callback and registered as a
        // service; no plugin named Vault is loaded.
        assertEquals(List.of(framework), initialized);
        assertSame(framework, ServiceManager.getService(framework.getClass()));
        assertNull(ServiceManager.getService(vault.getClass()));
    }

    @Test
    @Order(3)
    void loginsTrackNetworkPlayers() {
        UUID uniqueId = UUID.randomUUID();
        // Anonymous subclass whose name is resolved from the network player with this id.
        PaperUUIDEntity profile = new PaperUUIDEntity(uniqueId) {
        };
        server.run("join Alice " + uniqueId);
        // Lookup by name ignores case: "alice" finds Alice.
        assertEquals(uniqueId, NetworkPlayer.find("alice").getUniqueId());
        assertEquals("Alice", profile.getName());

        server.run("quit Alice");
        // Quitting drops the player from the entity cache.
        assertNull(Storage.getEntityCache(NetworkPlayer.class).get(uniqueId));
        // Offline, the name comes from the stored network player.
        assertEquals("Alice", profile.getName());

        server.run("join Alicia " + uniqueId);
        assertEquals(uniqueId, NetworkPlayer.find("ALICIA").getUniqueId());
        // Rejoining with the same id under a new name replaces the stored name, so the old one
        // finds nobody.
        assertNull(NetworkPlayer.find("Alice"));
    }

    @Test
    @Order(4)
    void redisPacketsBecomeAsyncEvents() throws Exception {
        BlockingQueue<PaperRedisEvent> events = new LinkedBlockingQueue<>();
        // The listener belongs to the example plugin and queues every PaperRedisEvent, whichever
        // thread fires it.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPacket(PaperRedisEvent event) {
                events.add(event);
            }
        }, example);
        try (RedisTestServer redis = RedisTestServer.start()) {
            Options options = Options.of(redis.uri(), "topic", "record");
            // This RPC hands every Packet it receives to PaperRedisHandler, which fires
            // PaperRedisEvent; the second RPC only publishes.
            new RPC.Builder<>(FrameworkStartTest.class).withOptions(options)
                .withPacketHandler(Packet.class, new PaperRedisHandler()).build();
            RPC<FrameworkStartTest> sender = new RPC.Builder<>(FrameworkStartTest.class).withOptions(options).build();
            PaperRedisEvent event = null;
            // The receiver subscribes in the background; publish until it hears.
            for (int attempt = 0; attempt < 50 && event == null; attempt++) {
                sender.publishPacket(new StringPacket("hello"));
                // Up to 50 tries of 100 ms each, about five seconds, before the null check fails.
                event = events.poll(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull(event);
            // The event is marked asynchronous.
            assertTrue(event.isAsynchronous());
            assertEquals("hello", ((StringPacket) event.getPacket()).getPayload());
        }
    }

    @Test
    @Order(5)
    void stopDisablesModulesAndPlugins() {
        GreetingModule greeting = example.getModule(GreetingModule.class);
        // Stops the shared server, so this test is ordered last.
        server.stop();
        assertTrue(server.output().contains("[Example] Disabled module: Greeting"));
        assertEquals(ModuleState.DISABLED, greeting.getModuleState());
        // Disabling the greeting module removes its greet command from the command map.
        assertNull(Bukkit.getCommandMap().getCommand("greet"));
        assertFalse(example.isEnabled());
        assertFalse(Framework.getInstance().isEnabled());
        // Only Example leaves the paper plugin registry; Framework stays listed though disabled.
        assertEquals(Set.of("Framework"), Framework.getPaperPluginManager().getPaperPlugins().keySet());
    }
}
