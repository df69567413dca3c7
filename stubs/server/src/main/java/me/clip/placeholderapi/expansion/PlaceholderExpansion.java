// Stand-in for PlaceholderAPI (not served by any registry here): expansions registered with it replace %identifier_params%.
package me.clip.placeholderapi.expansion;

import java.util.List;
import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String getRequiredPlugin() {
        return null;
    }

    public List<String> getPlaceholders() {
        return List.of();
    }

    /**
     * Always gives null here, whereas the real default hands the request on to
     * onPlaceholderRequest.
     */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** False when PlaceholderAPI is missing or another expansion holds the identifier. */
    public boolean register() {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        // Neither getRequiredPlugin nor canRegister is consulted here; the real register checks
        // both before adding the expansion.
        return plugin != null && plugin.getExpansions().putIfAbsent(key(), this) == null;
    }

    public boolean unregister() {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        return plugin != null && plugin.getExpansions().remove(key(), this);
    }

    private String key() {
        return getIdentifier().toLowerCase(Locale.ROOT);
    }
}
