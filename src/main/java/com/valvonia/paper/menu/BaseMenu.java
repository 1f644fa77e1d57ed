package com.valvonia.paper.menu;

import com.valvonia.paper.PaperPlugin;
import com.valvonia.paper.menu.button.Button;
import com.valvonia.paper.menu.dimensions.MenuDimension;
import com.valvonia.paper.menu.event.MenuOpenEvent;
import com.valvonia.paper.menu.feature.Refreshable;
import com.valvonia.paper.menu.relocate.gui.AbstractGui;
import com.valvonia.paper.menu.relocate.gui.Gui;
import com.valvonia.paper.menu.relocate.gui.structure.Structure;
import com.valvonia.paper.menu.relocate.item.Item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Representation of a menu
 */
@SuppressWarnings("unused")
public abstract class BaseMenu extends AbstractGui implements Menu {

    protected static PaperPlugin PLUGIN; // Be sure to setup the menu modules on the onEnable of your plug-in using the `setup` method

    protected MenuDimension dimension;

    protected final List<Button> staticButtons = new ArrayList<>();

    protected final List<Button> refreshableButtons = new ArrayList<>();

    protected String title;
    protected boolean closable = true; // Variable for checking if this menu can be closed by the player or not
    protected boolean removeOnClose = true;
    protected boolean switchedPage = false; // Checks if a new page was opened while this menu was opened
    /**
     * Only menus that implement Refreshable start with refreshing on. addButton reads this flag,
     * so any change must happen before buttons are added.
     */
    protected transient boolean shouldRefresh = this instanceof Refreshable;

    @Nullable
    protected transient Structure structure = null;
    /**
     * A HashSet holds each consumer once and keeps no order, so closing behaviours have no defined
     * sequence.
     */
    protected final Set<Consumer<Player>> closingBehaviours = new HashSet<>();
    @NotNull
    protected Gui instance;

    /**
     * Initializes the menus modules
     * @param plugin instance
     */
    static public void setup(PaperPlugin plugin) {
        // This must run before any menu calls getPlugin, which returns null until then.
        PLUGIN = plugin;
    }

    /**
     * Constructs a new menu
     * @param title name of the menu
     * @param dimension dimension of the menu
     */
    public BaseMenu(String title, @NotNull MenuDimension dimension) {
        // The underlying grid takes its width and height from the dimension once, here.
        super(dimension.getWidth(), dimension.getHeight());
        this.dimension = dimension;
        this.title = title;
        // By default the menu is its own gui; setInstance can point it at another.
        this.instance = this;
        // Every menu re-syncs the player's inventory when it closes.
        this.addClosingBehaviour(Player::updateInventory);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PaperPlugin getPlugin() {
        return PLUGIN;
    }

    /** {@inheritDoc}*/
    @Override
    public MenuDimension getDimension() {
        return dimension;
    }

    /** {@inheritDoc}*/
    @Override
    public List<Button> getStaticButtons() {
        return staticButtons;
    }

    /** {@inheritDoc}*/
    @Override
    public List<Button> getRefreshableButtons() {
        return refreshableButtons;
    }

    /** {@inheritDoc}*/
    @Override
    public boolean isClosable() {
        return closable;
    }

    /** {@inheritDoc}*/
    @Override
    public boolean isRemoveOnClose() {
        return removeOnClose;
    }

    /** {@inheritDoc}*/
    @Override
    public boolean isRefreshable() {
        return shouldRefresh;
    }

    /** {@inheritDoc}*/
    @Override
    @Nullable
    public Structure getStructure() {
        return structure;
    }

    /**
     * Adds a button to the gui
     * @param buttons of the menu
     */
    public void addButton(Button... buttons) {
        // A button is refreshable only if it has a refresh offset other than -1 and this menu
        // refreshes; otherwise it is kept as static.
        for(Button button : buttons) {
            int buttonSlot = button.getSlot();

            if (button.getRefreshOffset() != -1 && shouldRefresh)
                refreshableButtons.add(button);
            else  staticButtons.add(button);

            Item item = button.getItem();
            // Slot -1 means no fixed slot, so the item is added with addItems instead of set at a
            // position.
            if (buttonSlot == -1) addItems(item);
            else setItem(buttonSlot, item);
        }
    }

    /** {@inheritDoc}*/
    @Override
    public Set<Consumer<Player>> getClosingBehaviours() {
        return closingBehaviours;
    }

    @Override
    public void addClosingBehaviour(Consumer<Player> closingConsumer) {
        closingBehaviours.add(closingConsumer);
    }

    /** {@inheritDoc}*/
    @Override
    public Item getItemInSlot(int slot) {
        return getItem(slot);
    }

    /** {@inheritDoc}*/
    @Override
    public @NotNull Gui getInstance() {
        return instance;
    }

    /**
     * @param instance of the menu
     */
    @Override
    public void setInstance(@NotNull Gui instance) {
        this.instance = instance;
    }

    /** {@inheritDoc}*/
    @Override
    public void open(@NotNull Player player) {
        // If a listener cancels the MenuOpenEvent, the open stops before any window is assembled.
        boolean eventCompleted = new MenuOpenEvent(this).callEvent();
        if(!eventCompleted) return;
        assembleWindow(player);
    }

    /**
     * UI Design will be implemented in this method
     * @param target player
     */
    protected abstract void assembleWindow(Player target);
}
