/*
 * Drives menus through console lines that make the player Alice open, click and close inventories.
 * It checks the built-in plugins and modules menus, event cancellation, menus that cannot be
 * closed, refreshing buttons and click types. TestMenu builds a 9x3 chest menu from buttons, the
 * Canceller listener cancels menu events by flag, and await polls for conditions that other
 * threads make true. Each test closes its menu so the next one starts with nothing open for Alice.
 */
package com.valvonia.paper;

import com.valvonia.paper.menu.Menu;
import com.valvonia.paper.menu.button.ButtonBuilder;
import com.valvonia.paper.menu.dimensions.MenuDimensions;
import com.valvonia.paper.menu.event.MenuClickEvent;
import com.valvonia.paper.menu.event.MenuCloseEvent;
import com.valvonia.paper.menu.event.MenuOpenEvent;
import com.valvonia.paper.menu.feature.Refreshable;
import com.valvonia.paper.menu.relocate.window.AbstractSingleWindow;
import com.valvonia.paper.menu.type.SimpleMenu;
import com.valvonia.paper.standalone.Framework;
import com.valvonia.paper.util.ItemBuilder;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MenuTest {

    @TempDir
    static Path folder;

    static TestServer server;
    static Player alice;

    /**
     * Each ButtonBuilder is built against this menu before being added, and closable decides
     * whether a close sticks.
     */
    static class TestMenu extends SimpleMenu {
        TestMenu(boolean closable, ButtonBuilder... buttons) {
            super("Test", MenuDimensions.CHEST_9x3);
            this.closable = closable;
            for (ButtonBuilder button : buttons) {
                addButton(button.build(this));
            }
        }

        /**
         * Lets a test make a non-closable menu closable afterwards.
         */
        void release() {
            closable = true;
        }
    }

    /**
     * Keeps the task returned by startRefreshing so the test can check that closing the menu
     * cancels it.
     */
    static class RefreshingMenu extends TestMenu implements Refreshable {
        BukkitTask task;

        RefreshingMenu(ButtonBuilder button) {
            super(true, button);
        }

        @Override
        public BukkitTask startRefreshing(Menu menu, AbstractSingleWindow window) {
            return task = Refreshable.super.startRefreshing(menu, window);
        }
    }

    /**
     * Each flag decides whether the matching event is cancelled; they are volatile because the
     * test thread sets them while the events may fire on another thread.
     */
    public static class Canceller implements Listener {
        volatile boolean open;
        volatile boolean click;
        volatile boolean close;

        @EventHandler
        public void onOpen(MenuOpenEvent event) {
            event.setCancelled(open);
        }

        @EventHandler
        public void onClick(MenuClickEvent event) {
            event.setCancelled(click);
        }

        @EventHandler
        public void onClose(MenuCloseEvent event) {
            event.setCancelled(close);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        server = new TestServer(folder.toFile());
        // Alice is made an operator because the framework command needs permission.
        server.run("join Alice", "op Alice");
        alice = Bukkit.getServer().getPlayerExact("Alice");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /**
     * An empty slot gives null instead of failing on missing meta.
     */
    static String name(Inventory inventory, int slot) {
        ItemStack item = inventory.getItem(slot);
        return item == null ? null : item.getItemMeta().getDisplayName();
    }

    /**
     * Polls every 10 ms for up to 200 tries, about two seconds, then checks once more so a
     * condition met at the last moment still counts.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int waited = 0; waited < 200 && !condition.getAsBoolean(); waited++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    void pluginsMenuListsPluginsClosesAndOpensModules() {
        server.run("as Alice framework");
        Inventory menu = alice.getOpenInventory();
        assertEquals("> Plugins", menu.getTitle());
        // The two plugins may sit in either slot 0 or 1, so the Example slot is found by its name
        // and Framework takes the other.
        int example = "§f§lExample".equals(name(menu, 0)) ? 0 : 1;
        int framework = 1 - example;
        ItemStack item = menu.getItem(example);
        assertEquals(Material.BOOK, item.getType());
        // The description is wrapped across two lore lines, splitting the word "modules" at the
        // break.
        assertEquals(List.of("§81.0.0", "", "§7Description:", "§8 | §fExample plugin showing the framework's module",
            "§8 | §fs, commands, listeners and configs.", "", "§7Dependencies:", "§8 - §fFramework", "§7Modules: §f2",
            "", "§7▶ Click to view the modules"), item.getItemMeta().getLore());
        item = menu.getItem(framework);
        assertEquals(Material.RESPAWN_ANCHOR, item.getType());
        assertEquals("§f§lFramework", name(menu, framework));
        List<String> lore = item.getItemMeta().getLore();
        assertEquals(List.of("§7Dependencies: §fNone", "§7Modules: §fNone"), lore.subList(lore.size() - 2, lore.size()));
        // Slot 31 holds a barrier that closes the menu, as the clicks below show.
        assertEquals(Material.BARRIER, menu.getItem(31).getType());

        server.run("click Alice " + framework);
        // Framework has no modules, so clicking it leaves the same menu open.
        assertSame(menu, alice.getOpenInventory());
        server.run("click Alice 31");
        assertNull(alice.getOpenInventory());

        server.run("as Alice framework", "click Alice " + example);
        assertEquals("> ExamplePlugin Modules", alice.getOpenInventory().getTitle());
        server.run("close Alice");
    }

    @Test
    void modulesMenuShowsStatesAndToggles() {
        server.run("as Alice framework");
        server.run("click Alice " + ("§f§lExample".equals(name(alice.getOpenInventory(), 0)) ? 0 : 1));
        Inventory menu = alice.getOpenInventory();
        assertEquals("> ExamplePlugin Modules", menu.getTitle());
        // Greeting and Economy may be in either order; Economy takes the other slot.
        int greeting = "§aGreeting".equals(name(menu, 0)) ? 0 : 1;
        assertEquals("§aGreeting", name(menu, greeting));
        assertEquals(Material.LIME_STAINED_GLASS_PANE, menu.getItem(greeting).getType());
        assertTrue(menu.getItem(greeting).getItemMeta().getLore().contains("§7Current state: §fENABLED"));
        assertEquals(Material.RED_STAINED_GLASS_PANE, menu.getItem(1 - greeting).getType());
        assertTrue(menu.getItem(1 - greeting).getItemMeta().getLore().contains("§7Current state: §fMISSING_DEPENDENCIES"));
        assertTrue(server.run("as Alice greet").contains("[Alice] §aHello, Alice!"));
        // While enabled, the greeting module also prints the leave line when a player quits.
        assertTrue(server.run("join Bob", "quit Bob").contains("Bob left the server."));

        // A click toggles the module: it goes to DISABLED, shown in orange, and both its command
        // and its leave line go away.
        server.run("click Alice " + greeting);
        assertEquals(Material.ORANGE_STAINED_GLASS_PANE, menu.getItem(greeting).getType());
        assertTrue(menu.getItem(greeting).getItemMeta().getLore().contains("§7Current state: §fDISABLED"));
        String output = server.run("as Alice greet", "join Bob", "quit Bob");
        assertTrue(output.contains("[Alice] Unknown command"));
        assertFalse(output.contains("Hello") || output.contains("Bob left the server."));

        // A second click enables the module again and restores both.
        server.run("click Alice " + greeting);
        assertEquals(Material.LIME_STAINED_GLASS_PANE, menu.getItem(greeting).getType());
        assertTrue(server.run("as Alice greet").contains("[Alice] §aHello, Alice!"));
        assertTrue(server.run("join Bob", "quit Bob").contains("Bob left the server."));
        server.run("close Alice");
    }

    @Test
    void cancelledEventsKeepMenuShutAndStopAction() {
        Canceller canceller = new Canceller();
        Bukkit.getPluginManager().registerEvents(canceller, Framework.getInstance());
        AtomicInteger clicks = new AtomicInteger();
        TestMenu menu = new TestMenu(true, ButtonBuilder.of(new ItemStack(Material.STONE)).slot(0)
            .onClick((player, item, event) -> clicks.incrementAndGet()));
        // With open cancelled the menu never shows, and a later open without the flag works.
        canceller.open = true;
        menu.open(alice);
        assertNull(alice.getOpenInventory());
        canceller.open = false;
        menu.open(alice);
        assertEquals("Test", alice.getOpenInventory().getTitle());

        // A cancelled click never reaches the button's action, so the counter stays 0 until the
        // flag is cleared.
        canceller.click = true;
        server.run("click Alice 0");
        assertEquals(0, clicks.get());
        canceller.click = false;
        server.run("click Alice 0");
        assertEquals(1, clicks.get());
        HandlerList.unregisterAll(canceller);
        server.run("close Alice");
    }

    @Test
    void menuNotClosableOpensAgain() {
        TestMenu menu = new TestMenu(false);
        menu.open(alice);
        // Closing a menu that is not closable opens it again at once.
        server.run("close Alice");
        assertEquals("Test", alice.getOpenInventory().getTitle());
        menu.release();
        // After release the close is allowed.
        alice.closeInventory();
        assertNull(alice.getOpenInventory());
    }

    @Test
    void refreshableButtonRedrawsOnItsIntervalUntilClose() throws Exception {
        AtomicInteger draws = new AtomicInteger();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        List<Thread> clickThreads = new CopyOnWriteArrayList<>();
        // The builder runs on each draw, recording its thread and naming the item after the draw
        // count.
        RefreshingMenu menu = new RefreshingMenu(ButtonBuilder.of((Consumer<ItemBuilder>) builder -> {
            threads.add(Thread.currentThread());
            builder.type(Material.PAPER).name("Draw " + draws.incrementAndGet());
        }).slot(4).refresh(100, TimeUnit.MILLISECONDS).onClick((player, item, event) -> clickThreads.add(Thread.currentThread())));
        long start = System.currentTimeMillis();
        menu.open(alice);
        Inventory inventory = alice.getOpenInventory();
        assertTrue(await(() -> "Draw 4".equals(name(inventory, 4))));
        // Open draws 1 and the task's first run 2; 3 and 4 each wait 100 ms (a draw per tick: 50 ms).
        assertTrue(System.currentTimeMillis() - start >= 150);
        // The task draws on the thread that handles clicks.
        server.run("click Alice 4");
        // subList(1, 4) skips the draw made by open and keeps the task's draws 2 to 4.
        assertEquals(Set.copyOf(clickThreads), Set.copyOf(threads.subList(1, 4)));

        // A cancelled close opens the window again, and it keeps refreshing.
        Canceller canceller = new Canceller();
        canceller.close = true;
        Bukkit.getPluginManager().registerEvents(canceller, Framework.getInstance());
        server.run("close Alice");
        HandlerList.unregisterAll(canceller);
        int drawn = draws.get();
        // More than one further draw shows that the refresh task outlived the cancelled close.
        assertTrue(await(() -> draws.get() > drawn + 1));
        server.run("close Alice");
        // The real close stops the refresh task.
        assertTrue(menu.task.isCancelled());
    }

    @Test
    void clickTypesReachTheirActions() {
        List<String> actions = new CopyOnWriteArrayList<>();
        TestMenu menu = new TestMenu(true,
            ButtonBuilder.of(new ItemStack(Material.STONE)).slot(0).onLeftClick((player, item, event) -> actions.add("left")),
            ButtonBuilder.of(new ItemStack(Material.DIRT)).slot(1).onClick((player, item, event) -> actions.add("any")));
        menu.open(alice);
        // onLeftClick takes SHIFT_LEFT and the plain click but not RIGHT, and the onClick button
        // takes MIDDLE, giving left, any, left.
        server.run("click Alice 0 SHIFT_LEFT", "click Alice 0 RIGHT", "click Alice 1 MIDDLE", "click Alice 0");
        assertEquals(List.of("left", "any", "left"), actions);
        server.run("close Alice");
    }
}
