/*
 * Admin command reachable as framework, fb or base. A player running it with no subcommand gets
 * the plugin overview menu, while any other issuer, such as the console, gets a version line read
 * from the plugin description. A nested entity subcommand, guarded by its own permission node,
 * only replies that it is in development.
 */
package com.valvonia.paper.standalone.command;

import com.valvonia.paper.command.relocate.acf.BaseCommand;
import com.valvonia.paper.command.relocate.acf.CommandIssuer;
import com.valvonia.paper.command.relocate.acf.annotation.CommandAlias;
import com.valvonia.paper.command.relocate.acf.annotation.CommandPermission;
import com.valvonia.paper.command.relocate.acf.annotation.Default;
import com.valvonia.paper.command.relocate.acf.annotation.Subcommand;
import com.valvonia.paper.standalone.Framework;
import com.valvonia.paper.standalone.module.PaperModuleHandlersMenu;

import org.bukkit.entity.Player;

@CommandAlias("framework|fb|base")
@CommandPermission("framework.admin")
public final class FrameworkCommand extends BaseCommand {

  private final Framework plugin;

  public FrameworkCommand(Framework plugin) {
    this.plugin = plugin;
  }

  @Default
  public void onDefault(CommandIssuer commandIssuer) {
    // Only a player issuer can be cast to Player and shown an inventory menu; every other issuer
    // falls through to the text reply below.
    if (commandIssuer.isPlayer()) {
      Player player = (Player) commandIssuer.getIssuer();
      new PaperModuleHandlersMenu().open(player);
      return;
    }

    commandIssuer.sendMessage("This server is running © Framework v" + plugin.getDescription().getVersion());
  }

  @Subcommand("entity")
  @CommandPermission("creativebase.admin.entity")
  public final class EntityCommand extends BaseCommand {

    @Default
    public void onDefault(CommandIssuer commandIssuer) {
      commandIssuer.sendMessage("§cIn development.");
    }

  }

}
