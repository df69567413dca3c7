package com.syvolor.jgamemode.core.placeholders;

import com.syvolor.jgamemode.core.commands.mode.GameModeOption;
import com.syvolor.jgamemode.core.commands.mode.GameUsageTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Exposes {@link GameUsageTracker} aggregates as PlaceholderAPI placeholders.
 *
 * <p>Placeholders come in three flavours per counter:</p>
 * <ul>
 *     <li>{@code uses} / {@code toggle_uses} and the per-mode {@code <mode>_uses} counters report the
 *         requesting player's own total, or pass {@code _global} to report the server-wide total.</li>
 *     <li>Append a player name to query another player's count, e.g.
 *         {@code %jgm_survival_uses_Steve%}, resolved through the supplied name resolver.</li>
 * </ul>
 */
public final class GameUsageExpansion extends PlaceholderExpansion {

    public static final String IDENTIFIER = "jgm";
    public static final String USES = "uses";
    public static final String TOGGLE_USES = "toggle_uses";
    public static final String GLOBAL = "global";

    private final GameUsageTracker tracker;
    private final JavaPlugin plugin;
    private final Function<String, UUID> nameResolver;

    public GameUsageExpansion(GameUsageTracker tracker,
                              JavaPlugin plugin,
                              Function<String, UUID> nameResolver) {
        this.tracker = tracker;
        this.plugin = plugin;
        this.nameResolver = nameResolver;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getAuthor() {
        // Falls back to the plugin name when the plugin metadata lists no authors.
        List<String> authors = plugin.getPluginMeta().getAuthors();
        return authors.isEmpty() ? plugin.getName() : authors.getFirst();
    }

    @Override
    public String getVersion() {
        return plugin.getPluginMeta().getVersion();
    }

    @Override
    public String getRequiredPlugin() {
        return plugin.getName();
    }

    /**
     * Advertises the full placeholder set with bracketed {@code <player>} / {@code _global} variants.
     */
    @Override
    public List<String> getPlaceholders() {
        // Each suffix yields three entries, so 2 base counters plus N modes gives 3 × (2 + N)
        // placeholders.
        List<String> placeholders = new ArrayList<>();
        for (String suffix : suffixes()) {
            placeholders.add("%" + IDENTIFIER + "_" + suffix + "%");
            placeholders.add("%" + IDENTIFIER + "_" + suffix + "_<player>%");
            placeholders.add("%" + IDENTIFIER + "_" + suffix + "_" + GLOBAL + "%");
        }
        return placeholders;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        for (String suffix : suffixes()) {
            if (suffix.equals(params)) {
                return selfUses(player, readSelf(suffix));
            }
            // The `_global` check must come before the prefix check below, or `uses_global` would
            // be read as a request for a player named "global". As a result, a player actually
            // named "global" cannot be queried by name.
            if ((suffix + "_" + GLOBAL).equals(params)) {
                return String.valueOf(readGlobal(suffix));
            }
            // The name is everything after the suffix and its underscore. For example, with
            // `uses_Steve` and suffix `uses` (4 characters), substring(5) gives "Steve". Base
            // suffixes never start with another suffix plus "_", so `toggle_uses` is not caught by
            // `uses`.
            if (params.startsWith(suffix + "_")) {
                return namedUses(params.substring(suffix.length() + 1), readSelf(suffix));
            }
        }
        // No suffix matched, so PlaceholderAPI treats the placeholder as unknown.
        return null;
    }

    /**
     * The base counters (player total, toggle total) plus one consolidated {@code <mode>_uses} per
     * gamemode. The identifier doubles as the prefix, so it is not repeated here.
     */
    private static List<String> suffixes() {
        // This is a mutable copy because List.of is immutable and the per-mode suffixes are
        // appended below.
        List<String> suffixes = new ArrayList<>(List.of(USES, TOGGLE_USES));
        for (GameModeOption option : GameModeOption.values()) {
            suffixes.add(option.key() + "_" + USES);
        }
        return suffixes;
    }

    /**
     * Resolves a {@code <mode>_uses} suffix back to its gamemode, or {@code null} when the suffix is
     * one of the base counters rather than a per-mode consolidation.
     */
    private static GameModeOption modeFor(String suffix) {
        for (GameModeOption option : GameModeOption.values()) {
            if ((option.key() + "_" + USES).equals(suffix)) {
                return option;
            }
        }
        return null;
    }

    /** Reads the tracker counter a base (non-{@code _global}) suffix maps to for a single player/mode. */
    private ToIntFunction<UUID> readSelf(String suffix) {
        if (TOGGLE_USES.equals(suffix)) {
            return tracker::playerToggleUses;
        }
        GameModeOption option = modeFor(suffix);
        if (option != null) {
            return id -> tracker.playerModeUses(id, option);
        }
        // `uses`, and any other suffix that is neither toggle nor per-mode, reads the player's
        // overall total.
        return tracker::playerUses;
    }

    /** Reads the tracker counter a base suffix maps to server-wide. */
    private int readGlobal(String suffix) {
        if (TOGGLE_USES.equals(suffix)) {
            return tracker.globalToggleUses();
        }
        GameModeOption option = modeFor(suffix);
        if (option != null) {
            return tracker.globalModeUses(option);
        }
        return tracker.globalUses();
    }

    private static String selfUses(OfflinePlayer player, ToIntFunction<UUID> read) {
        // With no player context there is no self count, so the placeholder stays unresolved.
        return player == null ? null : String.valueOf(read.applyAsInt(player.getUniqueId()));
    }

    private String namedUses(String name, ToIntFunction<UUID> read) {
        // A trailing underscore with no name, e.g. `uses_`, yields no value instead of querying an
        // empty name.
        if (name.isEmpty()) {
            return null;
        }
        return String.valueOf(read.applyAsInt(nameResolver.apply(name)));
    }

}
