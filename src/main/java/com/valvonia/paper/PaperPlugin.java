/*
 * Base for Paper plugins built on the framework; subclasses supply enable and disable. onLoad
 * registers the plugin as a service and installs the Paper logger. onEnable sets up menus, runs
 * the subclass enable, then adds ItemStack and Location adapters to the shared Gson and joins a
 * standalone plugin named Framework when one is enabled. Modules, commands, listeners, hooks and
 * configs are registered through its methods, and onDisable disables every module before the
 * subclass disable.
 */
package com.valvonia.paper;

import com.valvonia.common.module.Module;
import com.valvonia.common.module.ModuleState;
import com.valvonia.common.module.interfaces.ModuleHandler;
import com.valvonia.common.service.ServiceManager;
import com.valvonia.logger.Logger;
import com.valvonia.paper.command.relocate.acf.BaseCommand;
import com.valvonia.paper.command.relocate.acf.PaperCommandManager;
import com.valvonia.paper.configuration.PaperConfig;
import com.valvonia.paper.configuration.PaperConfigContext;
import com.valvonia.paper.configuration.PaperConfigLoader;
import com.valvonia.paper.hook.Hook;
import com.valvonia.paper.hook.HookInitializer;
import com.valvonia.paper.logger.PaperLogger;
import com.valvonia.paper.menu.BaseMenu;
import com.valvonia.paper.module.PaperModule;
import com.valvonia.paper.serialization.ItemStackSerializer;
import com.valvonia.paper.serialization.LocationSerializer;
import com.valvonia.paper.standalone.Framework;
import com.valvonia.serializer.Serializer;

import java.util.HashSet;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public abstract class PaperPlugin extends JavaPlugin implements ModuleHandler<PaperModule> {
    private final HashSet<PaperModule> modules = new HashSet<>();
    /**
     * Holds only loaders whose config reloaded once and is reloadable; reloadAllConfigurations
     * reloads just these.
     */
    private final HashSet<PaperConfigLoader<?>> paperConfigLoaders = new HashSet<>();
    private final Material pluginIcon;
    private PaperCommandManager commandManager;
    /**
     * Starts true; when it is false, onEnable disables the plugin and returns before any setup.
     */
    private boolean verified = true;

    public PaperPlugin(Material pluginIcon) {
        this.pluginIcon = pluginIcon;
    }

    public static PaperPlugin getInstance() {
        // Resolves through JavaPlugin.getPlugin, which finds the plugin whose class loader loaded
        // PaperPlugin.
        return getPlugin(PaperPlugin.class);
    }

    /**
     * Registers this plugin as a service under its runtime class and swaps in the Paper logger
     * before logging, so the message below already goes through Paper.
     */
    public void onLoad() {
        // Register service
        ServiceManager.registerService(this.getClass(), this);
        // Set platform logger
        Logger.setPlatformLogger(new PaperLogger());
        Logger.info("Verification successful, continuing using %s", getFrameworkVersionLabel());
    }

    @Override
    public void onEnable() {
        if (!this.verified) {
            this.getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Setup menu event handler
        BaseMenu.setup(this);
        // Invoke individual onEnable
        enable();
        // Register custom types
        Serializer.getGsonBuilder().registerTypeAdapter(ItemStack.class, new ItemStackSerializer());
        // Adapters added to the builder take effect only after rebuildGson below; code in enable()
        // runs before they are in place.
        Serializer.getGsonBuilder().registerTypeAdapter(Location.class, new LocationSerializer());
        // Rebuilt gson object to include new serializers
        Serializer.rebuildGson();
        // Connect to standalone
        if (this.isUsingFrameworkStandalonePlugin()) {
            // Joins the standalone plugin's registry only when a plugin named Framework is
            // enabled; onDisable leaves it under the same check.
            Framework.getPaperPluginManager()
                .registerPaperPlugin(this);
        }
    }

    @Override
    public void onDisable() {
        // Disable modules
        this.modules.forEach(this::disableModule);
        // Invoke individual onDisable
        disable();
        // Unregister from standalone
        if (this.isUsingFrameworkStandalonePlugin()) {
            Framework.getPaperPluginManager()
                .unregisterPaperPlugin(this);
        }
    }

    @Override
    public void registerModules(PaperModule... modules) {
        // Each module gets this plugin before enableModule, so moduleEnable can use it. It is then
        // stored and registered as a service under its runtime class. Passing an instance again
        // calls enableModule again, which does nothing only if its state is ENABLED.
        for (PaperModule module : modules) {
            module.setPlugin(this);
            enableModule(module);
            this.modules.add(module);
            ServiceManager.registerService(module.getClass(), module);
        }
    }

    @Override
    public <M extends Module<?, ?>> M getModule(Class<M> moduleClass) {
        // Matches the exact runtime class, so a subclass or interface of the module is not found
        // and no match gives null; the cast is unchecked.
        return (M) this.modules.stream()
            .filter(module -> module.getClass()
                .equals(moduleClass))
            .findFirst()
            .orElse(null);
    }

    @Override
    public HashSet<PaperModule> getModules() {
        // Returns the plugin's own set, so a caller's changes alter which modules onDisable
        // disables.
        return this.modules;
    }

    @Override
    public void enableModule(PaperModule module) {
        // Only ENABLED is skipped: DISABLED and MISSING_DEPENDENCIES both reach moduleEnable, and
        // no dependency check happens here. Updating the state is left to the module.
        if (module.getModuleState() == ModuleState.ENABLED) {
            return;
        }

        module.moduleEnable();
    }

    @Override
    public void disableModule(PaperModule module) {
        // Only DISABLED is skipped, so ENABLED and MISSING_DEPENDENCIES modules both get
        // moduleDisable.
        if (module.getModuleState() == ModuleState.DISABLED) {
            return;
        }

        module.moduleDisable();
    }

    public PaperCommandManager getCommandManager() {
        // Created on the first call and reused afterwards.
        if (this.commandManager != null) {
            return this.commandManager;
        }

        this.commandManager = new PaperCommandManager(this);
        return this.commandManager;
    }

    /**
    * Register all listeners for the plugin
    *
    * @param listeners the listeners to register
    */
    public void registerListeners(Listener... listeners) {
        // Each listener is registered on its own. A failure is logged at SEVERE with the
        // listener's class name and stack trace, and the loop goes on with the rest.
        for (Listener listener : listeners) {
            try {
                Bukkit.getPluginManager()
                    .registerEvents(listener, this);
            } catch (Throwable throwable) {
                this.getLogger()
                    .log(Level.SEVERE, "Failed to register listener {0}", listener.getClass()
                        .getName());
                throwable.printStackTrace();
            }
        }
    }

    /**
    * Register all commands for the plugin
    *
    * @param commands the commands to register
    */
    public void registerCommands(BaseCommand... commands) {
        for (BaseCommand command : commands) {
            try {
                // Goes through getCommandManager, so the first command creates the manager; as
                // with listeners, one failing command is logged and the others are still
                // registered.
                this.getCommandManager()
                    .registerCommand(command);
            } catch (Throwable throwable) {
                this.getLogger()
                    .log(Level.SEVERE, "Failed to register command {0}", command.getClass()
                        .getName());
                throwable.printStackTrace();
            }
        }
    }

    /**
    * Try to register a hook
    *
    * @param hook        the hook to register
    * @param initializer the initializer to be invoked if the hook is registered
    */
    public <T extends Hook> void registerHook(@NotNull T hook, HookInitializer<T> initializer) {
        PluginManager pluginManager = this.getServer()
            .getPluginManager();
        // The hook's name must match an enabled plugin; otherwise only a warning is logged, and
        // neither the initializer nor the service registration runs.
        if (!pluginManager.isPluginEnabled(hook.getHookName())) {
            this.getLogger()
                .log(Level.WARNING, "Failed to register hook {0}, plugin not found", hook.getHookName());
            return;
        }

        // The initializer runs before the hook is registered as a service under its runtime class.
        initializer.initialize(hook);
        ServiceManager.registerService(hook.getClass(), hook);
        this.getLogger()
            .log(Level.INFO, "Successfully registered hook: {0}", hook.getHookName());
    }

    /**
    * Register a plugin config
    *
    * @param configClass the config to register
    */
    public <T extends PaperConfig> void registerConfig(Class<T> configClass) {
        // Any failure is rethrown to the caller wrapped in a RuntimeException. That includes the
        // null-pointer error when a config whose reload succeeded lacks PaperConfigContext.
        try {
            PaperConfigLoader<T> paperConfigLoader = new PaperConfigLoader<>(configClass, this);
            // A loader is kept only if its first reload succeeds and its context is reloadable; failed
            // and non-reloadable configs are never read again by reloadAllConfigurations.
            if (!paperConfigLoader.reload() || !configClass.getAnnotation(PaperConfigContext.class).reloadable()) {
                return;
            }

            this.paperConfigLoaders.add(paperConfigLoader);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    public void reloadAllConfigurations() {
        // The result of each reload is ignored, and a loader stays in the set after a failed
        // reload.
        this.paperConfigLoaders.forEach(PaperConfigLoader::reload);
    }

    public boolean isUsingFrameworkStandalonePlugin() {
        // True when a plugin named Framework is enabled on this server.
        return this.getServer()
            .getPluginManager()
            .isPluginEnabled("Framework");
    }

    public Material getPluginIcon() {
        return this.pluginIcon;
    }

    public String getFrameworkVersionLabel() {
        // Uses this plugin's own description version, so version 2.0 gives "Framework [2.0]".
        return "Framework [" + getDescription().getVersion() + "]";
    }

    /**
     * Called in onEnable after menu setup and before the Gson adapters are registered.
     */
    public abstract void enable();

    /**
     * Called in onDisable after every registered module has gone through disableModule.
     */
    public abstract void disable();
}
