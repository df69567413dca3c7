package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.storage.SqliteStorage;

import java.util.Optional;
import java.util.UUID;

import org.bukkit.GameMode;

public final class ToggleHistory {

    /**
     * Per-player storage key. Its value is the GameMode.getValue() integer.
     */
    public static final String HISTORY_KEY = "jgm_toggle_history";

    private final SqliteStorage storage;

    public ToggleHistory(SqliteStorage storage) {
        this.storage = storage;
    }

    // Last recorded mode for the player; spectator is never returned
    public Optional<GameMode> lastMode(UUID player) {
        // A stored integer that matches no GameMode gives an empty result.
        return storage.playerValue(HISTORY_KEY, player)
                .flatMap(ToggleHistory::toMode)
                .filter(mode -> mode != GameMode.SPECTATOR);
    }

    // Records the previous mode on a real change; switches out of spectator are ignored,
    // and entering spectator keeps an existing record
    public void recordSwitch(UUID player, GameMode previous, GameMode current) {
        if (previous == current) return;
        if (previous == GameMode.SPECTATOR) return;
        // Entering spectator keeps the existing record. For example, survival to creative stores
        // survival, and a later creative to spectator still leaves survival stored.
        if (current == GameMode.SPECTATOR && lastMode(player).isPresent()) return;
        storage.setPlayerValue(HISTORY_KEY, player, previous.getValue());
    }

    // Records the previous mode unconditionally, unless it was spectator
    public void recordSwap(UUID player, GameMode previous) {
        if (previous == GameMode.SPECTATOR) return;
        // Overwrites any record, even when the mode did not change.
        storage.setPlayerValue(HISTORY_KEY, player, previous.getValue());
    }

    private static Optional<GameMode> toMode(int value) {
        for (GameMode mode : GameMode.values())
            if (mode.getValue() == value) return Optional.of(mode);
        return Optional.empty();
    }
}
