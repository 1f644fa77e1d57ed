/*
 * Lists every module of one module handler in a four-row chest menu titled after the handler's
 * class, with one glass-pane button per module coloured by its state. Each button's lore shows the
 * module's parent class name, wrapped description, dependencies and current state. Clicking a
 * button toggles that module through the handler and then notifies open windows about the item. A
 * close button sits in the centre of the bottom row.
 */
package com.valvonia.paper.standalone.module;

import com.valvonia.common.module.ModuleState;
import com.valvonia.common.module.interfaces.ModuleHandler;
import com.valvonia.paper.menu.button.Button;
import com.valvonia.paper.menu.button.ButtonBuilder;
import com.valvonia.paper.menu.dimensions.MenuDimensions;
import com.valvonia.paper.menu.relocate.gui.structure.Markers;
import com.valvonia.paper.menu.relocate.item.Item;
import com.valvonia.paper.menu.structure.StructureBuilder;
import com.valvonia.paper.menu.type.SimpleMenu;
import com.valvonia.paper.module.PaperModule;
import com.valvonia.paper.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class PaperModulesMenu extends SimpleMenu {

  private final ModuleHandler<PaperModule> moduleHandler;

  /**
   * Constructs a new PaperModulesMenu instance.
   *
   * @param moduleHandler The module handler for managing Paper-related modules.
   */
  public PaperModulesMenu(@NotNull ModuleHandler<PaperModule> moduleHandler) {
    // Uses getSimpleName of the handler's runtime class, so a handler class named Foo yields the
    // title "> Foo Modules".
    super("> " + moduleHandler.getClass().getSimpleName() + " Modules", MenuDimensions.CHEST_9x4);
    this.moduleHandler = moduleHandler;

    moduleHandler.getModules().forEach(paperModule -> {
      Button paperModuleButton = ButtonBuilder.of(builder -> {
        // ENABLED maps to lime, DISABLED to orange, and any other state, such as
        // MISSING_DEPENDENCIES, to red. The name colour below follows the same three-way split
        // with green, gold and red.
        Material paneMaterial = paperModule.getModuleState() == ModuleState.ENABLED ?
                Material.LIME_STAINED_GLASS_PANE :
                (paperModule.getModuleState() == ModuleState.DISABLED ?
                        Material.ORANGE_STAINED_GLASS_PANE :
                        Material.RED_STAINED_GLASS_PANE);


        ChatColor nameTextColor = paperModule.getModuleState() == ModuleState.ENABLED ? ChatColor.GREEN
                : paperModule.getModuleState() == ModuleState.DISABLED ? ChatColor.GOLD : ChatColor.RED;

        builder.type(paneMaterial)
                .name(nameTextColor + paperModule.getModuleName())
                .lore(new ArrayList<String>() {{
                  // The first lore line is the simple name of the module's direct superclass, not
                  // of the module class itself; a class extending PaperModule directly shows
                  // PaperModule.
                  addAll(Arrays.asList("&8" + paperModule.getClass().getSuperclass().getSimpleName(), "", "&7Description:"));
                  addAll(StringUtil.splitToFixedSize(paperModule.getDescription(), 45)
                          .stream().map(s -> "&8 | &f" + s).toList());

                  add("");

                  // A null dependency list from the module becomes an empty one in getDependencies
                  // below, so the None branch also covers modules that return null.
                  List<String> dependencies = getDependencies(paperModule);
                  if (dependencies.size() == 0) {
                    add("&7Dependencies: &fNone");
                  } else {
                    add("&7Dependencies:");
                    dependencies.forEach(dependency -> add("&8 - &f" + dependency));
                  }
                  // The state line prints the enum constant name, for example ENABLED or
                  // MISSING_DEPENDENCIES.
                  addAll(Arrays.asList("&7Current state: &f" + paperModule.getModuleState().name(), "&7", "&7▶ Click to toggle this module."));
                }});
      }).onClick((player, item, event) -> {
        // notifyWindows is called after the toggle so that open windows are told about this item
        // once the state has changed.
        toggleModuleState(paperModule);
        item.notifyWindows();
      }).build(this);

      addButton(paperModuleButton);
    });

    Item closeButton = ButtonBuilder.of(builder -> builder
            .type(Material.BARRIER)
            .name("&cClose")
            .lore("&7Click to close this menu")).onClick((player, item, event) -> player
            .closeInventory(InventoryCloseEvent.Reason.PLUGIN)).item(this);

    // Same layout as the plugin menu: 27 horizontal content-list slots in the top three rows for
    // the module buttons, and the close button in the middle of the fourth row.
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

  /**
   * Toggles the state of a Paper module between enabled and disabled.
   *
   * @param paperModule The Paper module to toggle.
   */
  private void toggleModuleState(@NotNull PaperModule paperModule) {
    // Only an ENABLED module is disabled. Any other state, including DISABLED and
    // MISSING_DEPENDENCIES, leads to an enable attempt through the handler.
    if (paperModule.getModuleState() == ModuleState.ENABLED) {
      moduleHandler.disableModule(paperModule);
    } else {
      moduleHandler.enableModule(paperModule);
    }
  }

  @Contract("_ -> !null")
  private List<String> getDependencies(@NotNull PaperModule paperModule) {
    List<String> dependencies = paperModule.getDependencies();
    // A null list becomes an immutable empty list; a non-null list is returned as the module's own
    // object, not a copy.
    if (dependencies == null) {
      return List.of();
    }
    return dependencies;
  }
}
