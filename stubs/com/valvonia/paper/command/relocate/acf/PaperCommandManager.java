// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf;

import com.valvonia.paper.command.relocate.acf.annotation.CommandAlias;
import com.valvonia.paper.command.relocate.acf.annotation.CommandPermission;
import com.valvonia.paper.command.relocate.acf.annotation.Default;
import com.valvonia.paper.command.relocate.acf.annotation.Subcommand;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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
        if (alias == null) {
            throw new IllegalArgumentException(command.getClass().getName() + " has no @CommandAlias");
        }
        List<Command> commands = registered.computeIfAbsent(command, key -> new ArrayList<>());
        for (String name : alias.value().split("\\|")) {
            name = name.trim().toLowerCase(Locale.ROOT);
            if (name.isEmpty()) {
                continue;
            }
            Command bukkitCommand = new Command(name) {
                @Override
                public boolean execute(CommandSender sender, String label, String[] args) {
                    try {
                        run(command, sender, label, args);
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

    /** Runs a subcommand named by the first argument, else the {@link Default} method. */
    private void run(BaseCommand command, CommandSender sender, String path, String[] args)
            throws ReflectiveOperationException {
        if (!permitted(command.getClass(), sender)) {
            return;
        }
        Method defaultMethod = null;
        List<String> names = new ArrayList<>();
        String first = args.length > 0 ? args[0] : null;
        String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
        for (Method method : command.getClass().getMethods()) {
            Subcommand subcommand = method.getAnnotation(Subcommand.class);
            if (subcommand != null && subcommand.value().equalsIgnoreCase(first)) {
                invoke(command, method, sender, rest);
                return;
            } else if (subcommand != null) {
                names.add(subcommand.value());
            } else if (defaultMethod == null && method.isAnnotationPresent(Default.class)) {
                defaultMethod = method;
            }
        }
        for (Class<?> type : command.getClass().getDeclaredClasses()) {
            Subcommand subcommand = type.getAnnotation(Subcommand.class);
            if (subcommand == null || !BaseCommand.class.isAssignableFrom(type)) {
                continue;
            }
            if (subcommand.value().equalsIgnoreCase(first)) {
                run(create(type, command), sender, path + " " + first, rest);
                return;
            }
            names.add(subcommand.value());
        }
        if (defaultMethod != null) {
            invoke(command, defaultMethod, sender, args);
        } else {
            sender.sendMessage("Unknown command. Usage: /" + path + " <" + String.join("|", names) + ">");
        }
    }

    private static BaseCommand create(Class<?> type, BaseCommand outer) throws ReflectiveOperationException {
        boolean inner = type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers());
        Constructor<?> constructor = inner
            ? type.getDeclaredConstructor(type.getEnclosingClass())
            : type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (BaseCommand) (inner ? constructor.newInstance(outer) : constructor.newInstance());
    }

    /** Calls a command method, handing each parameter what its type asks for. */
    private void invoke(BaseCommand command, Method method, CommandSender sender, String[] args)
            throws ReflectiveOperationException {
        if (!permitted(method, sender)) {
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CommandIssuer.class) {
                values[i] = new Issuer(sender);
            } else if (types[i] == CommandSender.class) {
                values[i] = sender;
            } else if (types[i] == Player.class) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage("This command can only be run by a player.");
                    return;
                }
                values[i] = sender;
            } else if (types[i] == String[].class) {
                values[i] = args;
            } else {
                throw new IllegalStateException("Unsupported parameter type " + types[i].getName() + " in " + method);
            }
        }
        method.setAccessible(true);
        method.invoke(command, values);
    }

    private static boolean permitted(AnnotatedElement element, CommandSender sender) {
        CommandPermission permission = element.getAnnotation(CommandPermission.class);
        if (permission == null || sender.hasPermission(permission.value())) {
            return true;
        }
        sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
        return false;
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
