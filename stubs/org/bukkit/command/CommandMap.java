// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.command;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * The server's commands by lower-case label.
 */
public class CommandMap {

    private final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

    /**
     * Registers the command as {@code fallbackPrefix:name} and, unless another command already has
     * it, as its name.
     *
     * @return true when it was registered under its plain name
     */
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name, command);
        return knownCommands.putIfAbsent(name, command) == null;
    }

    /** @return the live map of labels to commands; removing an entry unregisters that label */
    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }

    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs a command line (without a leading '/'): the first word picks the command, the other
     * words are its arguments.
     *
     * @return false when there is no such command (the sender is told so) or it threw
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" ");
        Command command = words[0].isEmpty() ? null : getCommand(words[0]);
        // Bukkit's command map only returns false for an unknown command; this stub also tells the
        // sender.
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            return true;
        } catch (Throwable throwable) {
            Bukkit.getServer().getLogger().log(Level.SEVERE,
                "Unhandled exception executing command '" + commandLine + "'", throwable);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }
}
