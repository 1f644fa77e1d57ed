// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf;

import com.valvonia.paper.command.relocate.acf.annotation.CommandAlias;
import com.valvonia.paper.command.relocate.acf.annotation.CommandPermission;
import com.valvonia.paper.command.relocate.acf.annotation.Default;
import com.valvonia.paper.command.relocate.acf.annotation.Subcommand;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Registers {@link BaseCommand}s of a plugin into the server's command map, one command per
 * alias of their {@link CommandAlias}, and runs them.
 */
public class PaperCommandManager {

    private final Plugin plugin;
    private final Map<BaseCommand, List<Command>> registered = new IdentityHashMap<>();

    public PaperCommandManager(Plugin plugin) {
        this.plugin = plugin;
    }

    public void registerCommand(BaseCommand command) {
        CommandAlias alias = command.getClass().getAnnotation(CommandAlias.class);
        List<Command> commands = registered.computeIfAbsent(command, key -> new ArrayList<>());
        for (String name : alias.value().split("\\|")) {
            // This Command never overrides tab completion, unlike ACF, which completes command
            // arguments.
            Command bukkitCommand = new Command(name) {
                @Override
                public boolean execute(CommandSender sender, String label, String[] args) {
                    try {
                        run(command, sender, args);
                    } catch (Exception exception) {
                        Throwable cause = exception instanceof InvocationTargetException
                            && exception.getCause() != null ? exception.getCause() : exception;
                        cause.printStackTrace();
                        sender.sendMessage("I'm sorry, but there was an error performing this command.");
                    }
                    return true;
                }
            };
            Bukkit.getCommandMap().register(plugin.getName().toLowerCase(Locale.ROOT), bukkitCommand);
            commands.add(bukkitCommand);
        }
    }

    public void unregisterCommand(BaseCommand command) {
        List<Command> commands = registered.remove(command);
        if (commands != null) {
            // Removes every key (plain or prefixed) that points at one of this command's aliases.
            Bukkit.getCommandMap().getKnownCommands().values().removeIf(commands::contains);
        }
    }

    /**
     * Runs the nested subcommand class named by the first argument, else the {@link Default}
     * method with the sender as its {@link CommandIssuer}.
     */
    private void run(BaseCommand command, CommandSender sender, String[] args) throws ReflectiveOperationException {
        // Only the class-level permission is checked here; ACF also honours @CommandPermission on
        // methods.
        CommandPermission permission = command.getClass().getAnnotation(CommandPermission.class);
        if (permission != null && !sender.hasPermission(permission.value())) {
            sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
            return;
        }
        String first = args.length > 0 ? args[0] : null;
        // Only nested classes are matched as subcommands; ACF also dispatches to methods annotated
        // with @Subcommand, which this stub never calls.
        for (Class<?> type : command.getClass().getDeclaredClasses()) {
            Subcommand subcommand = type.getAnnotation(Subcommand.class);
            if (subcommand != null && subcommand.value().equalsIgnoreCase(first)) {
                Constructor<?> constructor = type.getDeclaredConstructor(command.getClass());
                constructor.setAccessible(true);
                run((BaseCommand) constructor.newInstance(command), sender, Arrays.copyOfRange(args, 1, args.length));
                return;
            }
        }
        for (Method method : command.getClass().getMethods()) {
            if (method.isAnnotationPresent(Default.class)) {
                // The default method gets only the issuer and the remaining arguments are dropped,
                // while ACF resolves each further parameter from them.
                method.invoke(command, new Issuer(sender));
                return;
            }
        }
    }

    private record Issuer(CommandSender sender) implements CommandIssuer {

        @Override
        public boolean isPlayer() {
            return sender instanceof Player;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getIssuer() {
            return (T) sender;
        }

        @Override
        public void sendMessage(String message) {
            sender.sendMessage(message);
        }
    }
}
