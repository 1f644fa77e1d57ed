/*
 * Base type for menu buttons: an identity, an optional slot and a refresh interval, with the item
 * supplied by subclasses. BaseMenu.addButton reads the slot and refresh offset to decide where the
 * item goes and whether the button is refreshed.
 */
package com.valvonia.paper.menu.button;

import com.valvonia.paper.menu.relocate.item.Item;

import java.util.Objects;
import java.util.UUID;

/**
 * Button class for the buttons in the menu
 */
@SuppressWarnings("unused")
public abstract class Button {

    protected final UUID uniqueId;
    /**
     * -1 means no fixed slot, and BaseMenu.addButton then appends the item with addItems instead
     * of setItem.
     */
    protected int slot;
    /**
     * Starts at 0 and is not serialized.
     */
    protected transient long lastRefresh = 0L;

    public Button(UUID uniqueId, int slot) {
        this.uniqueId = uniqueId;
        this.slot = slot;
    }

    public Button(UUID uniqueId) {
        this(uniqueId, -1);
    }

    public Button() {
        this(UUID.randomUUID(), -1);
    }

    public long getLastRefresh() {
        return lastRefresh;
    }

    public void setLastRefresh(long time){
          this.lastRefresh = time;
    }

    public abstract Item getItem();

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * In milliseconds; -1 means the button never refreshes, and BaseMenu keeps it among the static
     * buttons.
     */
    public abstract long getRefreshOffset();

    /**
     * Equality needs the same runtime class and the same uniqueId, so buttons made with a random
     * UUID are only equal to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;

        if(o == null || getClass() != o.getClass())
            return false;

        Button button = (Button) o;
        return Objects.equals(uniqueId, button.uniqueId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId);
    }
}
