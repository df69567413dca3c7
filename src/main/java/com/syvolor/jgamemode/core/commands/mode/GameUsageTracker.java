package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.storage.SqliteStorage;

import java.util.List;
import java.util.UUID;

/**
 * Per-player and global gamemode usage counts, kept in {@link SqliteStorage}.
 *
 * <p>Counter keys: {@code jgm_uses} (all changes), {@code jgm_<mode>_uses},
 * and {@code jgm_toggle_uses} (auto-toggle only — a strict subset of
 * {@code jgm_uses}, since a toggle also bumps the overall counter and the
 * mode counter of whichever mode it switches to). Stored rows are the single
 * source of truth — nothing is cached in memory.
 */
public final class GameUsageTracker {

    /**
     * Stored counter name; changing it leaves earlier counts under the old key.
     */
    public static final String USES_KEY = "jgm_uses";

    /** Only counted by the auto-toggle — a subset of {@link #USES_KEY}. */
    public static final String TOGGLE_USES_KEY = "jgm_toggle_uses";

    private final SqliteStorage storage;

    public GameUsageTracker(SqliteStorage storage) {
        this.storage = storage;
    }

    /** Counts one explicit mode change. */
    public void recordSwitch(UUID player, GameModeOption option) {
        // Four writes per switch: player and global counts for jgm_uses and for the mode's key.
        storage.increment(USES_KEY, player);
        storage.increment(option.statKey(), player);
        storage.incrementGlobal(USES_KEY);
        storage.incrementGlobal(option.statKey());
    }

    /** Counts one auto-toggle: overall, toggle, and each resolved mode's counter. */
    public void recordToggle(UUID player, List<GameModeOption> resolved) {
        // The overall counter rises by one per toggle command, however many targets or modes it
        // covered.
        storage.increment(USES_KEY, player);
        storage.incrementGlobal(USES_KEY);
        storage.increment(TOGGLE_USES_KEY, player);
        storage.incrementGlobal(TOGGLE_USES_KEY);
        // One increment per listed mode; the executor passes distinct modes, so each mode counts
        // once per toggle.
        for (GameModeOption option : resolved) {
            storage.increment(option.statKey(), player);
            storage.incrementGlobal(option.statKey());
        }
    }

    /** Total gamemode changes performed by {@code player}. */
    public int playerUses(UUID player) {
        return storage.playerTotal(USES_KEY, player);
    }

    /** Times {@code player} used the auto-toggle. */
    public int playerToggleUses(UUID player) {
        return storage.playerTotal(TOGGLE_USES_KEY, player);
    }

    /** Times {@code player} switched into {@code option}. */
    public int playerModeUses(UUID player, GameModeOption option) {
        return storage.playerTotal(option.statKey(), player);
    }

    /** Total gamemode changes across all players. */
    public int globalUses() {
        return storage.globalTotal(USES_KEY);
    }

    /** Auto-toggle uses across all players. */
    public int globalToggleUses() {
        return storage.globalTotal(TOGGLE_USES_KEY);
    }

    /** Times anyone switched into {@code option}. */
    public int globalModeUses(GameModeOption option) {
        return storage.globalTotal(option.statKey());
    }
}
