/*
 * Builds a four-row chest menu listing each PaperPlugin registered with the Framework plugin
 * manager, one button per plugin. Each button shows the plugin's icon, version, wrapped
 * description, hard and soft dependencies and module count. Clicking a plugin that has modules
 * opens a PaperModulesMenu for it, passing the plugin itself as the module handler. The centre
 * slot of the bottom row holds a close button.
 */
package com.valvonia.paper.standalone.module;

import com.valvonia.paper.menu.button.Button;
import com.valvonia.paper.menu.button.ButtonBuilder;
import com.valvonia.paper.menu.dimensions.MenuDimensions;
import com.valvonia.paper.menu.relocate.gui.structure.Markers;
import com.valvonia.paper.menu.relocate.item.Item;
import com.valvonia.paper.menu.structure.StructureBuilder;
import com.valvonia.paper.menu.type.SimpleMenu;
import com.valvonia.paper.standalone.Framework;
import com.valvonia.paper.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class PaperModuleHandlersMenu extends SimpleMenu {

  /**
   * Creates a new instance of PaperModuleHandlersMenu.
   */
  public PaperModuleHandlersMenu() {
    super("> Plugins", MenuDimensions.CHEST_9x4);

    // Buttons are added in the manager map's iteration order, which a HashMap does not fix, so
    // plugin order in the menu can vary.
    Framework.getPaperPluginManager().getPaperPlugins().values().forEach(paperPlugin -> {
      Button paperPluginButton = ButtonBuilder.of(builder -> builder
              .type(paperPlugin.getPluginIcon())
              .name("&f&l" + paperPlugin.getName())
              .lore(new ArrayList<String>() {{
                PluginDescriptionFile description = paperPlugin.getDescription();
                add("&8" + description.getVersion());
                add("");
                add("&7Description:");
                // StringUtil.splitToFixedSize with size 45 breaks the description into lore lines,
                // each given the same grey bar prefix.
                addAll(StringUtil.splitToFixedSize(description.getDescription(), 45).stream()
                        .map(s -> "&8 | &f" + s).toList());

                add("");
                List<String> dependencies = getDependencies(description);
                if (dependencies.size() == 0) {
                  add("&7Dependencies: &fNone");
                } else {
                  add("&7Dependencies:");
                  dependencies.forEach(dependency -> add("&8 - &f" + dependency));
                }

                // A zero count prints None instead of 0. The click hint below appears only when
                // modules exist, which matches the click handler ignoring plugins without modules.
                add("&7Modules: &f" + (paperPlugin.getModules().size() == 0 ? "None" : paperPlugin.getModules().size()));

                if (paperPlugin.getModules().size() > 0) {
                  add("");
                  add("&7▶ Click to view the modules");
                }
              }})
      ).onClick((player, item, event) -> {
        if (paperPlugin.getModules().size() > 0) {
          new PaperModulesMenu(paperPlugin).open(player);
        }
      }).build(this);

      this.addButton(paperPluginButton);
    });

    // Closing goes through the player's inventory with reason PLUGIN, which reaches the window
    // close handlers that SimpleMenu installs.
    Item closeButton = ButtonBuilder.of(builder -> builder
            .type(Material.BARRIER)
            .name("&cClose")
            .lore("&7Click to close this menu")).onClick((player, item, event) -> player
            .closeInventory(InventoryCloseEvent.Reason.PLUGIN)).item(this);

    // The first three rows give 27 horizontal content-list slots for the buttons added above. The
    // '@' puts the close button in the middle of the fourth row, and '.' slots stay empty.
    StructureBuilder.of("""
            x x x x x x x x x
            x x x x x x x x x
            x x x x x x x x x
            . . . . @ . . . .
            """)
            .addIngredient('x', Markers.CONTENT_LIST_SLOT_HORIZONTAL)
            .addIngredient('@', closeButton)
            .apply(this);
  }

  @Contract("_ -> !null")
  private @NotNull List<String> getDependencies(@NotNull PluginDescriptionFile description) {
    List<String> depends = description.getDepend();
    List<String> softDepends = description.getSoftDepend().stream().map(s -> s + " (soft)").toList();
    // With no hard or soft dependencies, an empty mutable list is returned. Otherwise hard
    // dependencies come first, then soft ones tagged " (soft)"; for example, depend [A] and
    // softdepend [B] give [A, B (soft)].
    if (depends.isEmpty() && softDepends.isEmpty()) {
      return new ArrayList<>();
    }
    return new ArrayList<>() {{
      addAll(depends);
      addAll(softDepends);
    }};
  }

}
