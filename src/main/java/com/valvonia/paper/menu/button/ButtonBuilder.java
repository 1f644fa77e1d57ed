/*
 * Fluent builder that collects an item template, one click handler per ClickType, a slot and a
 * refresh interval. build(menu) turns it into a Button whose getItem makes a SimpleItem. On a
 * click, that item fires a MenuClickEvent and runs the handler stored for the click type. The
 * Button reads the builder's fields when it is called, so changes made to the builder after build
 * still reach it.
 */
package com.valvonia.paper.menu.button;

import com.valvonia.paper.menu.Menu;
import com.valvonia.paper.menu.event.MenuClickEvent;
import com.valvonia.paper.menu.relocate.item.Item;
import com.valvonia.paper.menu.relocate.item.impl.SimpleItem;
import com.valvonia.paper.util.ItemBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.util.TriConsumer;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Builder class for a button. This object is cloneable.
 */
@SuppressWarnings("ALL")
public final class ButtonBuilder implements Cloneable{

    /**
     * One handler per click type, and later calls overwrite earlier ones: onLeftClick followed by
     * onShiftClick leaves the onShiftClick handler on SHIFT_LEFT.
     */
    private final Map<ClickType, TriConsumer<Player, Item, MenuClickEvent>> itemClickActions;
    private final Supplier<ItemBuilder> itemBuilderSupplier;
    private int slot = -1;
    private long refreshOffset = -1L;

    /**
     * Each call to the supplier starts from a new DIRT builder and runs the consumer on it again,
     * so every drawn stack is built from scratch.
     */
    private ButtonBuilder(Consumer<ItemBuilder> itemBuilderConsumer) {
        itemClickActions = new HashMap<>();
        itemBuilderSupplier = () -> {
            ItemBuilder itemBuilder = ItemBuilder.of(Material.DIRT);
            itemBuilderConsumer.accept(itemBuilder);
            return itemBuilder;
        };
    }

    public ButtonBuilder(ItemBuilder itemBuilder) {
        itemClickActions = new HashMap<>();
        // The supplier hands back this same builder every time, so changes made to it later show
        // up the next time the item is drawn.
        itemBuilderSupplier = () -> itemBuilder;
    }

    private ButtonBuilder(ItemStack itemStack) {
        this(ItemBuilder.of(itemStack));
    }

    @NotNull
    public static ButtonBuilder of(ItemStack itemStack) {
        return new ButtonBuilder(itemStack);
    }

    @NotNull
    public static ButtonBuilder of(ItemBuilder itemBuilder) {
        return new ButtonBuilder(itemBuilder);
    }

    @NotNull
    public static ButtonBuilder of(Consumer<ItemBuilder> consumer) {
        return new ButtonBuilder(consumer);
    }

    @Contract("_ -> this")
    public ButtonBuilder slot(int slot) {
        this.slot = slot;
        return this;
    }

    @Contract("_, _ -> this")
    public ButtonBuilder setClick(ClickType clickType, TriConsumer<Player, Item, MenuClickEvent> consumer) {
        itemClickActions.put(clickType, consumer);
        return this;
    }

    @Contract("_ -> this")
    public ButtonBuilder onMiddleClick(TriConsumer<Player, Item, MenuClickEvent> consumer) {
        itemClickActions.put(ClickType.MIDDLE, consumer);
        return this;
    }

    @Contract("_ -> this")
    public ButtonBuilder onLeftClick(TriConsumer<Player, Item, MenuClickEvent> consumer) {
        // A plain left click, a shift left click and a left click on the window border all go to
        // this handler.
        itemClickActions.put(ClickType.LEFT, consumer);
        itemClickActions.put(ClickType.SHIFT_LEFT, consumer);
        itemClickActions.put(ClickType.WINDOW_BORDER_LEFT, consumer);
        return this;
    }

    @Contract("_ -> this")
    public ButtonBuilder onRightClick(TriConsumer<Player, Item, MenuClickEvent> consumer) {
        itemClickActions.put(ClickType.RIGHT, consumer);
        itemClickActions.put(ClickType.SHIFT_RIGHT, consumer);
        itemClickActions.put(ClickType.WINDOW_BORDER_RIGHT, consumer);
        return this;
    }

    @Contract("_ -> this")
    public ButtonBuilder onShiftClick(TriConsumer<Player, Item, MenuClickEvent> consumer) {
        // Replaces any shift handlers set earlier by onLeftClick or onRightClick.
        itemClickActions.put(ClickType.SHIFT_LEFT, consumer);
        itemClickActions.put(ClickType.SHIFT_RIGHT, consumer);
        return this;
    }

    @Contract("_ -> this")
    public ButtonBuilder onDrop(TriConsumer<Player, Item, MenuClickEvent> consumer) {
        itemClickActions.put(ClickType.DROP, consumer);
        itemClickActions.put(ClickType.CONTROL_DROP, consumer);
        return this;
    }

    @Contract("_ -> this")
    public ButtonBuilder onClick(TriConsumer<Player, Item, MenuClickEvent> consumer) {
        // Puts the handler on every ClickType value and overwrites every handler set before.
        Arrays.stream(ClickType.values())
                .forEach(clickType -> itemClickActions.put(clickType, consumer));
        return this;
    }
    public ItemStack getItemStack() {
        return itemBuilderSupplier.get().build();
    }

    /**
     * Sets the refresh interval of the button
     * @param offset of the refreshing
     * @param timeUnit for the offset
     * @return this button as a fluent interface
     */
    @Contract("_, _ -> this")
    public ButtonBuilder refresh(long offset, @NotNull  TimeUnit timeUnit) {
        // Stored in milliseconds: refresh(2, TimeUnit.SECONDS) gives 2000. An offset of 0 is not
        // -1, so it still counts as refreshable.
        refreshOffset = timeUnit.toMillis(offset);
        return this;
    }

    /**
     * Sets the refreshing to every second
     * @return this button as a fluent interface
     */
    public ButtonBuilder refresh(){
        return refresh(1, TimeUnit.SECONDS);
    }

    @NotNull
    public Item item(Menu menu) {
        // A new Item is built on every call; its provider builds the stack anew each time the item is
        // drawn, so a redraw shows the builder's current state.
        return new SimpleItem(() -> menu.createItemProvider(itemBuilderSupplier.get().build()).get()) {
            @Override
            public void handleClick(@NotNull ClickType clickType, @NotNull Player player, @NotNull InventoryClickEvent event) {
                // Null when no handler was registered for this click type.
                TriConsumer<Player, Item, MenuClickEvent> clickConsumer = ButtonBuilder.this.itemClickActions.get(clickType);

                MenuClickEvent clickEvent = new MenuClickEvent(menu);

                // The event is fired even when there is no handler. A cancelled event skips the
                // handler, which gets this item and the event.
                if (clickEvent.callEvent() && clickConsumer != null) {
                    clickConsumer.accept(player, this, clickEvent);
                }
                }
            };
        }

    @NotNull
    public Button build(Menu menu) {
        // Each build gives a new random UUID, so two Buttons built from one builder are never
        // equal.
        return new Button(UUID.randomUUID(), slot) {
            @Override
            public Item getItem() {
                return ButtonBuilder.this.item(menu);
            }

            @Override
            public long getRefreshOffset() {
                // Read at call time, so calling refresh on the builder after build changes this
                // value.
                return ButtonBuilder.this.refreshOffset;
            }
        };
    }

    @Override
    public ButtonBuilder clone() {
        try {
            // Object.clone is shallow, so the clone shares the click-handler map and the item
            // supplier with this builder, and setClick on either one affects both.
            return (ButtonBuilder) super.clone();
        }catch(CloneNotSupportedException clone) {
            // Does not happen in practice because the class implements Cloneable, so the checked
            // exception is wrapped as unchecked.
            throw new RuntimeException(clone);
        }
    }
}
