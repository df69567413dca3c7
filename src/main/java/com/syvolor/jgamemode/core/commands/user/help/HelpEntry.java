/*
 * Describes one help line with an optional permission gate, and filters a list of such lines by a
 * free-text query. visibleTo and matching are independent, so callers apply both to get the lines
 * a sender may see for a query.
 */
package com.syvolor.jgamemode.core.commands.user.help;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.CommandSender;

/**
 * One help line. Without a permission every sender may see it.
 */
public record HelpEntry(String syntax, String description, String permission) {
    public HelpEntry(String syntax, String description) {
        // Leaves permission null, which visibleTo treats as visible to every sender.
        this(syntax, description, null);
    }

    public boolean visibleTo(CommandSender sender) {
        return permission == null || sender.hasPermission(permission);
    }

    /**
     * The entries whose syntax or description holds the query, ignoring case; all of them when no
     * query was typed.
     */
    public static List<HelpEntry> matching(List<HelpEntry> entries, String query) {
        if (query == null || query.isBlank()) {
            return entries;
        }
        String needle = query.trim().toLowerCase(Locale.ROOT);
        return entries.stream()
                .filter(entry -> (entry.syntax() + " " + entry.description()).toLowerCase(Locale.ROOT).contains(needle))
                .toList();
    }
}
