/*
 * Starts bStats metrics for the plugin when enabled. Nothing happens at all when it is disabled.
 */
package com.syvolor.jgamemode.core;

import org.bstats.bukkit.Metrics;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsBootstrap implements Bootstrap {

    // bStats plugin id
    private static final int PLUGIN_ID = 0;

    private final JavaPlugin plugin;
    private final boolean enabled;

    public MetricsBootstrap(JavaPlugin plugin, boolean enabled) {
        this.plugin = plugin;
        this.enabled = enabled;
    }

    @Override
    public void register() {
        // With the flag off, no Metrics object is created.
        if (enabled) {
            new Metrics(plugin, PLUGIN_ID);
        }
    }
}
