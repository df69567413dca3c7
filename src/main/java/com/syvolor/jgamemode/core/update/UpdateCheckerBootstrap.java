/*
 * Registers itself as a join listener. If updateChecker.enabled is set, it then runs
 * UpdateCheckService.check on a scheduler worker thread and hands the result back to the main
 * thread, where the banner callback and the console notice happen. The service's pending result is
 * shared with onJoin, which tells each joining holder of jgamemode.reload about a newer release.
 * Only the check started by register prints the banner; a reload checks again and reports only a
 * newer release. The enabled flag is read at each register and reload.
 */
package com.syvolor.jgamemode.core.update;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.Reloadable;
import com.syvolor.jgamemode.core.configs.PluginConfig;
import com.syvolor.jgamemode.core.messages.MessagesConfig;
import com.syvolor.jgamemode.core.messages.Messenger;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * With updateChecker.enabled, checks for a newer release asynchronously on enable and on reload.
 * The banner waits for the first result; a newer release goes to the console and to each joining
 * holder of jgamemode.reload. Disabled, the banner prints at once and nothing is asked.
 */
public final class UpdateCheckerBootstrap implements Bootstrap, Reloadable, Listener {
    private final JavaPlugin plugin;
    private final PluginConfig pluginConfig;
    private final Messenger messenger;
    private final MessagesConfig messagesConfig;
    /**
     * Receives true when the banner should mention an available update; it is called once per
     * register, at once when checking is off or after the first check.
     */
    private final Consumer<Boolean> banner;
    private final UpdateCheckService service;

    public UpdateCheckerBootstrap(JavaPlugin plugin, PluginConfig pluginConfig, Messenger messenger,
                                  MessagesConfig messagesConfig, Logger logger, Consumer<Boolean> banner) {
        this.plugin = plugin;
        this.pluginConfig = pluginConfig;
        this.messenger = messenger;
        this.messagesConfig = messagesConfig;
        this.banner = banner;
        // The running version comes from the plugin's metadata, such as "1.0.0", and is what
        // release tags are compared against.
        this.service = new UpdateCheckService(plugin.getPluginMeta().getVersion(), logger);
    }

    @Override
    public void register() {
        // Registered even with checking off, in which case pendingUpdate stays empty and joins see
        // nothing.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        if (!pluginConfig.getUpdateChecker().isEnabled()) {
            banner.accept(false);
            return;
        }
        check(true);
    }

    @Override
    public void reload() {
        if (pluginConfig.getUpdateChecker().isEnabled()) {
            check(false);
        }
    }

    public UpdateCheckService getService() {
        return service;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (event.getPlayer().hasPermission("jgamemode.reload")) {
            // pendingUpdate may be read while a check is running; it then returns the previous
            // result.
            service.pendingUpdate().ifPresent(update -> notify(event.getPlayer(), update));
        }
    }

    /** The request runs off the main thread; its result is reported back on it. */
    private void check(boolean printBanner) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            Optional<UpdateAvailable> update = service.check();
            // Sending messages and the banner belong on the main thread, so the result is posted
            // back there with runTask.
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (printBanner) {
                    banner.accept(update.isPresent());
                }
                update.ifPresent(available -> notify(Bukkit.getConsoleSender(), available));
            });
        });
    }

    private void notify(CommandSender receiver, UpdateAvailable update) {
        // The map keys are the names under which the updateAvailable text refers to the four
        // values.
        messenger.send(receiver, messagesConfig.getCore().getUpdateAvailable(), Map.of(
                "latest", update.latest(),
                "current", update.current(),
                "url", update.url(),
                "modrinth-url", update.modrinthUrl()));
    }
}
