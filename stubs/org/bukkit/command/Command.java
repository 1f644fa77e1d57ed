// Stand-in of the Paper/Bukkit API (org.bukkit), written for this project; not the real library.
package org.bukkit.command;

/**
 * A command registered in the {@link CommandMap}.
 */
public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @param label the name the command was run with
     * @param args  the words after the label
     */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
