// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its plugins, scheduler, commands, online players and worlds. Everything it shows is
 * printed to one {@link PrintStream}.
 */
public class Server {

    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandMap commandMap = new CommandMap();
    private final ConsoleCommandSender console;
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();

    /**
     * Bukkit's Server is an interface the platform implements; here it is a class built around one
     * print stream.
     */
    public Server(PrintStream out) {
        this.out = out;
        this.logger = createLogger(null);
        this.pluginManager = new PluginManager(this);
        this.console = new ConsoleCommandSender(this);
        // Only a world named world exists here, so getWorld gives null for any other name.
        worlds.put("world", new World("world"));
    }

    /** Prints one line of what the server shows. */
    public void print(String line) {
        synchronized (out) {
            out.println(line);
            out.flush();
        }
    }

    /**
     * A logger printing {@code [LEVEL] [name] message} (or {@code [LEVEL] message} without a name)
     * for INFO and above, with the stack trace of a logged throwable.
     */
    public Logger createLogger(String name) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.setLevel(Level.INFO);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                String message = record.getMessage();
                Object[] parameters = record.getParameters();
                if (message != null && parameters != null && parameters.length > 0) {
                    try {
                        message = MessageFormat.format(message, parameters);
                    } catch (IllegalArgumentException ignored) {
                        // Not a valid pattern: printed as it is.
                    }
                }
                String prefix = "[" + record.getLevel().getName() + "] " + (name == null ? "" : "[" + name + "] ");
                synchronized (out) {
                    out.println(prefix + message);
                    if (record.getThrown() != null) {
                        record.getThrown().printStackTrace(out);
                    }
                    out.flush();
                }
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        return created;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return List.copyOf(players.values());
        }
    }

    public Player getPlayer(UUID uniqueId) {
        synchronized (players) {
            return players.get(uniqueId);
        }
    }

    public Player getPlayerExact(String name) {
        synchronized (players) {
            for (Player player : players.values()) {
                if (player.getName().equalsIgnoreCase(name)) {
                    return player;
                }
            }
            return null;
        }
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    void addPlayer(Player player) {
        synchronized (players) {
            players.put(player.getUniqueId(), player);
        }
    }

    void removePlayer(Player player) {
        synchronized (players) {
            players.remove(player.getUniqueId(), player);
        }
    }
}
