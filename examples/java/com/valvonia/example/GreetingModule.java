/*
 * Module that registers the /greet command and a quit listener when it is enabled. Both read
 * ExampleConfig at the moment they run, so a changed config value is used on the next command or
 * quit.
 */
package com.valvonia.example;

import com.valvonia.common.module.interfaces.setting.ModuleSettings;
import com.valvonia.paper.command.relocate.acf.BaseCommand;
import com.valvonia.paper.command.relocate.acf.CommandIssuer;
import com.valvonia.paper.command.relocate.acf.annotation.CommandAlias;
import com.valvonia.paper.command.relocate.acf.annotation.Default;
import com.valvonia.paper.module.PaperModule;

import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A module with a command, /greet, and a listener that logs players leaving.
 */
@ModuleSettings(moduleName = "Greeting", description = "Greets players with /greet and says goodbye when they leave.")
public final class GreetingModule extends PaperModule {

    @Override
    public void enable() {
        registerCommands(new GreetCommand());
        registerListeners(new GoodbyeListener());
    }

    @Override
    public void disable() {
    }

    @CommandAlias("greet")
    public static final class GreetCommand extends BaseCommand {

        @Default
        public void onDefault(CommandIssuer commandIssuer) {
            CommandSender sender = commandIssuer.getIssuer();
            // For a sender named Steve this sends "&aHello, Steve!", with the name filling the %s
            // of the GREETING value.
            commandIssuer.sendMessage(ExampleConfig.GREETING.format(sender.getName()));
        }
    }

    /**
     * Inner rather than static, because onPlayerQuit calls getPlugin() on the enclosing module
     * instance.
     */
    public final class GoodbyeListener implements Listener {

        @EventHandler
        public void onPlayerQuit(PlayerQuitEvent event) {
            // Replaces %player% in GOODBYE, so Steve quitting logs "Steve left the server."
            getPlugin().getLogger().info(ExampleConfig.GOODBYE.parse("%player%", event.getPlayer().getName()));
        }
    }
}
