/*
 * Connects the usage tracker to PlaceholderAPI. register first checks the server's plugin manager
 * for PlaceholderAPI, then builds a GameUsageExpansion whose name resolver maps a player name to
 * that offline player's UUID, and registers it. reload unregisters and then registers again. The
 * current expansion lives in one field, which is null whenever nothing is registered, so
 * unregister can be called any number of times.
 */
package com.syvolor.jgamemode.core.placeholders;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.Reloadable;
import com.syvolor.jgamemode.core.commands.mode.GameUsageTracker;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers the {@link GameUsageExpansion} with PlaceholderAPI when it is installed.
 *
 * <p>This is a no-op on servers that do not have PlaceholderAPI.</p>
 */
public final class PlaceholdersBootstrap implements Bootstrap, Reloadable {

    private static final String PLACEHOLDER_API_NAME = "PlaceholderAPI";

    private final GameUsageTracker tracker;
    private final JavaPlugin plugin;
    private final Logger logger;

    private GameUsageExpansion expansion;

    public PlaceholdersBootstrap(GameUsageTracker tracker, JavaPlugin plugin, Logger logger) {
        this.tracker = tracker;
        this.plugin = plugin;
        this.logger = logger;
    }

    @Override
    public void register() {
        // When PlaceholderAPI is absent, no expansion is created; after a reload the field stays
        // null and nothing is registered.
        if (plugin.getServer().getPluginManager().getPlugin(PLACEHOLDER_API_NAME) == null) {
            logger.info("PlaceholderAPI is not installed; skipping placeholder registration.");
            return;
        }

        expansion = new GameUsageExpansion(tracker, plugin, name -> Bukkit.getOfflinePlayer(name).getUniqueId());
        if (expansion.register()) {
            logger.info("Registered placeholders with identifier '" + GameUsageExpansion.IDENTIFIER + "'.");
        } else {
            // Clears the rejected expansion so the field never holds one that PlaceholderAPI did
            // not accept.
            unregister();
            logger.warning("PlaceholderAPI rejected the expansion registration.");
        }
    }

    @Override
    public void reload() {
        // Unregistering first keeps at most one expansion from this bootstrap registered across
        // reloads.
        unregister();
        register();
    }

    public boolean unregister() {
        if (expansion != null) {
            expansion.unregister();
            expansion = null;
        }
        return true;
    }

}
