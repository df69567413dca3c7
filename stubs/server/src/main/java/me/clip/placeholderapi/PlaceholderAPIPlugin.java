// Stand-in for PlaceholderAPI (not served by any registry here): expansions registered with it replace %identifier_params%.
package me.clip.placeholderapi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in "PlaceholderAPI" as the server lists it, holding the registered expansions. */
public final class PlaceholderAPIPlugin extends JavaPlugin {
    /**
     * The version is fixed text here, whereas the real plug-in reports the release named in its
     * own plugin.yml.
     */
    public static final PluginDescriptionFile DESCRIPTION =
            new PluginDescriptionFile("PlaceholderAPI", "stand-in", PlaceholderAPIPlugin.class.getName(), List.of());

    private final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    /** The installed instance, or null without PlaceholderAPI. */
    public static PlaceholderAPIPlugin getInstance() {
        return Bukkit.getPluginManager().getPlugin(DESCRIPTION.getName()) instanceof PlaceholderAPIPlugin plugin
                ? plugin : null;
    }

    public Map<String, PlaceholderExpansion> getExpansions() {
        return expansions;
    }
}
