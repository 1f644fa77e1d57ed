package com.valvonia.paper.menu.relocate.animation;

import com.valvonia.paper.menu.relocate.gui.Gui;
import com.valvonia.paper.menu.relocate.window.Window;

import java.util.List;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

/**
 * Base interface for all animations.
 *
 */
public interface Animation {

    /**
     * Sets the GUI this animation is shown in.
     *
     * @param gui The GUI this animation is shown in
     */
    void setGui(Gui gui);

    /**
     * Sets the {@link Window}s this animation is applied to.
     *
     * @param windows The {@link Window}s this animation is applied to
     */
    void setWindows(@NotNull List<Window> windows);

    /**
     * Sets the (global) slots the animation is applied to.
     *
     * @param slots A list with the (global) slots the animation is applied to
     */
    void setSlots(List<Integer> slots);

    /**
     * Adds an handler to this animation that gets called when the animation is played.
     *
     * @param showHandler An handler for which the first parameter is the windowIndex
     *                    and the second is the slotIndex.
     */
    void addShowHandler(@NotNull BiConsumer<Integer, Integer> showHandler);

    /**
     * Adds a handler to this animation that gets called after the animation has been played.
     *
     * @param finishHandler The handler that gets called after the animation has been played.
     */
    void addFinishHandler(@NotNull Runnable finishHandler);

    /**
     * Starts the animation.
     */
    void start();

    /**
     * Cancels the animation.
     */
    void cancel();

}
