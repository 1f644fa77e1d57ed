// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

import com.mongodb.ConnectionString;
import com.mongodb.ServerAddress;
import com.valvonia.paper.standalone.config.FrameworkConfig;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Starts a {@link Server} with plugin folders, runs an in-memory MongoDB for the Framework plugin
 * and takes console lines (see {@link #handle(String)}).
 */
public class StandInServer {

    private final File root;
    private final Server server;
    private final List<Plugin> enableOrder = new ArrayList<>();
    private MongoServer mongoServer;
    private boolean stopped;

    /**
     * @param root the server folder; plugin data folders are {@code <root>/plugins/<name>}
     * @param out  where everything the server shows is printed
     */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.server = new Server(out);
        Bukkit.setServer(server);
    }

    /** Reads console lines from standard input; the arguments are the plugin folders. */
    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(new File("run"), System.out);
        standIn.start(Arrays.stream(args).map(File::new).toArray(File[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && standIn.handle(line)) {
            // Each line is handled in the condition.
        }
        standIn.stop();
        System.exit(0);
    }

    /**
     * Loads each folder's plugin, calls onLoad on each, starts the MongoDB when a plugin named
     * Framework is loaded, then enables the plugins after their dependencies.
     */
    public void start(File... pluginFolders) {
        PluginManager pluginManager = server.getPluginManager();
        List<Plugin> loaded = new ArrayList<>();
        for (File folder : pluginFolders) {
            Plugin plugin = pluginManager.loadPlugin(folder, new File(root, "plugins"));
            if (plugin != null) {
                loaded.add(plugin);
            }
        }
        for (Plugin plugin : loaded) {
            try {
                // onLoad runs here even for a plugin whose depend is missing; Paper does not load
                // such a plugin, so its onLoad never runs.
                plugin.onLoad();
            } catch (Throwable throwable) {
                server.getLogger().log(Level.SEVERE, "Error initializing " + plugin.getName() + " v"
                    + plugin.getDescription().getVersion(), throwable);
            }
        }
        if (pluginManager.getPlugin("Framework") != null) {
            startMongo();
        }
        enable(loaded);
        server.getLogger().info("Done! Type \"stop\" to stop the server.");
    }

    private void startMongo() {
        String uri = YamlConfiguration.loadConfiguration(new File(root, "plugins/Framework/config.yml"))
            .getString("mongo-uri");
        if (uri == null) {
            uri = FrameworkConfig.MONGO_URI.toStr();
        }
        MongoServer mongo = null;
        try {
            ServerAddress address = new ServerAddress(new ConnectionString(uri).getHosts().get(0));
            String host = address.getHost();
            int port = address.getPort();
            mongo = new MongoServer(new MemoryBackend());
            mongo.bind(host, port);
            mongoServer = mongo;
            server.getLogger().info("In-memory MongoDB listening on " + host + ":" + port);
        } catch (Exception exception) {
            if (mongo != null) {
                mongo.shutdownNow();
            }
            server.getLogger().log(Level.SEVERE, "Could not start the in-memory MongoDB for " + uri, exception);
        }
    }

    /** Enables each plugin after the plugins it depends on; one with a missing depend is skipped. */
    private void enable(List<Plugin> loaded) {
        PluginManager pluginManager = server.getPluginManager();
        List<Plugin> pending = new ArrayList<>(loaded);
        Set<String> done = new HashSet<>();
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            for (Iterator<Plugin> iterator = pending.iterator(); iterator.hasNext(); ) {
                Plugin plugin = iterator.next();
                // Only depend orders enabling here; Paper also orders plugins by softdepend and
                // loadbefore.
                List<String> depends = plugin.getDescription().getDepend();
                // Waits while a loaded dependency has not had its turn yet.
                if (depends.stream().anyMatch(name -> pluginManager.getPlugin(name) != null && !done.contains(name))) {
                    continue;
                }
                iterator.remove();
                done.add(plugin.getName());
                progress = true;
                List<String> missing = depends.stream().filter(name -> !pluginManager.isPluginEnabled(name)).toList();
                if (missing.isEmpty()) {
                    pluginManager.enablePlugin(plugin);
                    enableOrder.add(plugin);
                } else {
                    server.getLogger().severe("Could not enable " + plugin.getName() + ": missing dependencies "
                        + String.join(", ", missing));
                }
            }
        }
    }

    /**
     * Handles one console line: {@code stop}, {@code join <name> [uuid]}, {@code op <name>},
     * {@code as <name> <command line>}, {@code click <name> <slot> [CLICK_TYPE]},
     * {@code close <name>}, {@code quit <name>}; anything else is a console command. A non-blank
     * line is first printed as {@code > line}. Lines are handled on the main thread, as the server
     * handles its players' actions.
     *
     * @return false for {@code stop}, else true
     */
    public boolean handle(String line) {
        return server.getScheduler().callOnMainThread(() -> handleOnMainThread(line));
    }

    private boolean handleOnMainThread(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return true;
        }
        server.print("> " + trimmed);
        String[] words = trimmed.split("\\s+", 3);
        try {
            switch (words[0]) {
                case "stop" -> {
                    return false;
                }
                case "join" -> join(words);
                case "op" -> online(words, "op <name>", player -> {
                    player.setOp(true);
                    server.print("Made " + player.getName() + " a server operator");
                });
                case "as" -> online(words, "as <name> <command line>", player -> {
                    if (words.length < 3) {
                        server.print("Usage: as <name> <command line>");
                    } else {
                        Bukkit.dispatchCommand(player, stripSlash(words[2]));
                    }
                });
                case "click" -> online(words, "click <name> <slot> [CLICK_TYPE]", player -> click(player, words));
                case "close" -> online(words, "close <name>", player -> {
                    if (player.getOpenInventory() == null) {
                        server.print(player.getName() + " has no open inventory");
                    } else {
                        player.closeInventory(InventoryCloseEvent.Reason.PLAYER);
                    }
                });
                case "quit" -> online(words, "quit <name>", this::quit);
                default -> Bukkit.dispatchCommand(server.getConsoleSender(), stripSlash(trimmed));
            }
        } catch (RuntimeException exception) {
            server.getLogger().log(Level.SEVERE, "Could not handle console line: " + trimmed, exception);
        }
        return true;
    }

    private static String stripSlash(String commandLine) {
        return commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
    }

    private interface PlayerAction {
        void run(Player player);
    }

    /** Runs the action with the online player named by the line's second word, else prints an error. */
    private void online(String[] words, String usage, PlayerAction action) {
        if (words.length < 2) {
            server.print("Usage: " + usage);
            return;
        }
        Player player = server.getPlayerExact(words[1]);
        if (player == null) {
            server.print("No player named " + words[1] + " is online");
            return;
        }
        action.run(player);
    }

    private void join(String[] words) {
        if (words.length < 2) {
            server.print("Usage: join <name> [uuid]");
            return;
        }
        String name = words[1];
        UUID uniqueId;
        try {
            uniqueId = words.length > 2 ? UUID.fromString(words[2].trim())
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException exception) {
            server.print("Not a UUID: " + words[2]);
            return;
        }
        if (server.getPlayerExact(name) != null || server.getPlayer(uniqueId) != null) {
            server.print(name + " is already online");
            return;
        }
        Thread login = new Thread(() -> new AsyncPlayerPreLoginEvent(name, uniqueId).callEvent(),
            "User Authenticator - " + name);
        login.start();
        try {
            login.join();
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
            return;
        }
        // The pre-login result is not read, so the player joins whatever a listener set; Paper
        // refuses the login unless the result is ALLOWED. No PlayerLoginEvent or PlayerJoinEvent
        // is called here, unlike Paper.
        server.addPlayer(new Player(uniqueId, name));
        server.print(name + " joined the game");
    }

    private void click(Player player, String[] words) {
        String[] arguments = words.length > 2 ? words[2].split("\\s+") : new String[0];
        Inventory inventory = player.getOpenInventory();
        if (arguments.length < 1) {
            server.print("Usage: click <name> <slot> [CLICK_TYPE]");
        } else if (inventory == null) {
            server.print(player.getName() + " has no open inventory");
        } else {
            int slot;
            ClickType click;
            try {
                slot = Integer.parseInt(arguments[0]);
                click = arguments.length > 1 ? ClickType.valueOf(arguments[1].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
            } catch (IllegalArgumentException exception) {
                server.print("Usage: click <name> <slot> [" + String.join("|",
                    Arrays.stream(ClickType.values()).map(Enum::name).toList()) + "]");
                return;
            }
            new InventoryClickEvent(player, inventory, slot, click).callEvent();
        }
    }

    /** Closes the player's open inventory (DISCONNECT), calls PlayerQuitEvent, then the player is offline. */
    private void quit(Player player) {
        player.closeInventory(InventoryCloseEvent.Reason.DISCONNECT);
        new PlayerQuitEvent(player).callEvent();
        server.removePlayer(player);
        server.print(player.getName() + " left the game");
    }

    /** Players quit, plugins are disabled in reverse order, the scheduler and MongoDB stop. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        server.getLogger().info("Stopping the server");
        for (Player player : server.getOnlinePlayers()) {
            quit(player);
        }
        PluginManager pluginManager = server.getPluginManager();
        for (int i = enableOrder.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(enableOrder.get(i));
        }
        server.getScheduler().shutdown();
        if (mongoServer != null) {
            mongoServer.shutdownNow();
        }
    }
}
