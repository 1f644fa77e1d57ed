package com.valvonia.paper.menu;

import com.valvonia.paper.PaperPlugin;
import com.valvonia.paper.menu.button.Button;
import com.valvonia.paper.menu.dimensions.MenuDimension;
import com.valvonia.paper.menu.relocate.gui.Gui;
import com.valvonia.paper.menu.relocate.gui.structure.Structure;
import com.valvonia.paper.menu.relocate.item.Item;
import com.valvonia.paper.menu.relocate.item.ItemProvider;
import com.valvonia.paper.menu.relocate.item.builder.ItemBuilder;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract for a menu: its size, buttons split into static and refreshable, closing behaviours,
 * and the gui that is actually shown.
 */
public interface Menu {

    /**
     * Retrieves the current plug-in for the menus
     * @return plug-in
     */
    PaperPlugin getPlugin();

    MenuDimension getDimension();

    /**
     * Indicates if the menu can be closed
     * @return closable state of the menu
     */
    boolean isClosable();

    /**
     * Indicates if the menu should be removed from the cache when the player closes the menu
     * @return remove on close state of the menu
     */
    boolean isRemoveOnClose();

    /**
     * True when buttons with a refresh offset are kept apart for refreshing.
     */
    boolean isRefreshable();

    @Nullable
    Structure getStructure();

    Set<Consumer<Player>> getClosingBehaviours();

    List<Button> getRefreshableButtons();

    List<Button> getStaticButtons();

    void addClosingBehaviour(Consumer<Player> closingConsumer);

    /**
     * Retrieves the item in the given slot
     * @return item in the slot
     */
    Item getItemInSlot(int slot);

    /**
     * The gui shown to the player; never null, and it is the menu itself unless replaced.
     */
    @NotNull
    Gui getInstance();

    void setInstance(@NotNull Gui instance);

    /**
     * Opens the menu
     * @param target player
     */
    void open(@NotNull Player target);

    /**
     * Creates a new item using the {@link ItemBuilder}
     * @param itemStack
     * @return item as providable object
     */
    default ItemProvider createItemProvider(ItemStack itemStack) {
        // A new builder is made on every call, wrapping the given stack.
        return new ItemBuilder(itemStack);
    }
}
