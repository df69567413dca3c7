// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A label that a plug-in registered. */
public class PluginCommand extends Command {
    private final Plugin plugin;

    public PluginCommand(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
