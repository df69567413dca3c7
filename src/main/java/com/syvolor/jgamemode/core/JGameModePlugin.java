/*
 * Builds the plugin's modules when the server enables it and shuts down storage when it is
 * disabled. setupCoreModules creates them in dependency order: configs first, then messages and
 * sounds, the update checker, storage and the two storage-backed trackers, placeholders, commands
 * and finally metrics. Each module that later code wants refreshed is handed to one shared
 * Reloader. Only the storage bootstrap is kept as a field, because onDisable needs it after setup
 * has finished.
 */
package com.syvolor.jgamemode.core;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.CommandsRegistrar;
import com.syvolor.jgamemode.core.commands.mode.GameModeExecutor;
import com.syvolor.jgamemode.core.commands.mode.GameUsageTracker;
import com.syvolor.jgamemode.core.commands.mode.ToggleHistory;
import com.syvolor.jgamemode.core.configs.ConfigRegistrar;
import com.syvolor.jgamemode.core.messages.MessageBootstrap;
import com.syvolor.jgamemode.core.messages.Messenger;
import com.syvolor.jgamemode.core.placeholders.PlaceholdersBootstrap;
import com.syvolor.jgamemode.core.sounds.SoundPlayer;
import com.syvolor.jgamemode.core.storage.SqliteStorage;
import com.syvolor.jgamemode.core.storage.StorageBootstrap;
import com.syvolor.jgamemode.core.update.UpdateCheckerBootstrap;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class JGameModePlugin extends JavaPlugin {
    /**
     * Assigned only inside setupStorage, so it stays null if onEnable failed before storage was
     * created.
     */
    private StorageBootstrap storageBootstrap;

    @Override
    public void onEnable() {
        setupCoreModules();
    }

    @Override
    public void onDisable() {
        // The null check lets the plugin disable cleanly even when enabling threw before storage
        // existed.
        if (storageBootstrap != null) {
            storageBootstrap.shutdown();
        }
    }

    private void setupCoreModules() {
        Logger logger = getLogger();
        Reloader reloader = new Reloader(logger);
        ConfigRegistrar configRegistrar = new ConfigRegistrar(this);
        // Configs are registered before anything else because every later module reads them
        // through this registrar's getters.
        configRegistrar.register();
        reloader.register(configRegistrar);

        MessageBootstrap messageBootstrap = new MessageBootstrap(configRegistrar);
        messageBootstrap.register();
        // The messenger is fetched only after register(), which is where MessageBootstrap creates
        // it.
        Messenger messenger = messageBootstrap.getMessenger();
        SoundPlayer soundPlayer = new SoundPlayer(logger);

        // printBanner is passed as a callback, so the update checker decides when the banner
        // prints and whether it shows the update flag.
        UpdateCheckerBootstrap updateChecker = new UpdateCheckerBootstrap(
                        this,
                        configRegistrar.getPluginConfig(),
                        messenger,
                        configRegistrar.getMessagesConfig(),
                        logger,
                        this::printBanner);
        updateChecker.register();
        reloader.register(updateChecker);

        // Storage must exist before the tracker and history below, since both wrap the same
        // SqliteStorage instance.
        SqliteStorage storage = setupStorage(logger, reloader, configRegistrar);
        GameUsageTracker usageTracker = new GameUsageTracker(storage);
        ToggleHistory toggleHistory = new ToggleHistory(storage);

        PlaceholdersBootstrap placeholdersBootstrap = new PlaceholdersBootstrap(usageTracker, this, logger);
        placeholdersBootstrap.register();
        reloader.register(placeholdersBootstrap);

        // Commands come last among the reloadable modules because they need the messenger, sounds,
        // update service and both trackers built above.
        setupCommands(reloader,
                configRegistrar,
                messenger,
                soundPlayer,
                updateChecker,
                usageTracker,
                toggleHistory);

        // The metrics flag is read once here and passed as a plain boolean. MetricsBootstrap is
        // not registered with the reloader, so changing it needs a restart.
        boolean metricsEnabled = configRegistrar.getPluginConfig().getMetrics().isEnabled();
        MetricsBootstrap metricsBootstrap = new MetricsBootstrap(this, metricsEnabled);
        metricsBootstrap.register();
    }

    /**
     * Sends the banner components to the console, using the plugin name and the version from its
     * metadata.
     */
    private void printBanner(boolean updateAvailable) {
        StartupBanner.print(
                Bukkit.getConsoleSender()::sendMessage,
                getName(),
                getPluginMeta().getVersion(),
                updateAvailable);
    }

    private void setupCommands(Reloader reloader,
                               ConfigRegistrar configRegistrar,
                               Messenger messenger,
                               SoundPlayer soundPlayer,
                               UpdateCheckerBootstrap updateChecker,
                               GameUsageTracker usageTracker,
                               ToggleHistory toggleHistory) {
        // One CommandContext bundles the messages, sounds, messenger and sound player shared by
        // every command.
        CommandContext context = new CommandContext(configRegistrar.getMessagesConfig(),
                configRegistrar.getSoundsConfig(),
                messenger,
                soundPlayer);
        GameModeExecutor modeExecutor = new GameModeExecutor(context, toggleHistory, usageTracker);
        CommandsRegistrar commandRegistrar = new CommandsRegistrar(
                getLifecycleManager(),
                reloader,
                context,
                getPluginMeta(),
                configRegistrar.getPluginConfig(),
                modeExecutor,
                updateChecker.getService(),
                this);
        commandRegistrar.register();
    }

    /**
     * Creates storage from the plugin config inside the data folder. It stores the bootstrap in
     * the field for shutdown, registers it for reload and returns its storage.
     */
    private SqliteStorage setupStorage(Logger logger, Reloader reloader, ConfigRegistrar configRegistrar) {
        storageBootstrap = new StorageBootstrap(configRegistrar.getPluginConfig(), getDataFolder(), logger);
        storageBootstrap.register();
        reloader.register(storageBootstrap);
        return storageBootstrap.getStorage();
    }

}
