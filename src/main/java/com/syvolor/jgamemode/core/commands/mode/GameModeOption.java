/*
 * Maps each command-facing mode to its Bukkit GameMode and to the strings the command layer uses.
 * These are a display name for messages, a shorthand token, a number token, a lowercase key, and
 * the usage-counter key that GameUsageTracker increments. fromGameMode reverses the Bukkit mapping
 * with a linear scan over the constants.
 */
package com.syvolor.jgamemode.core.commands.mode;

import org.bukkit.GameMode;

/** Logical game mode targets exposed by the command surface. */
public enum GameModeOption {
    SURVIVAL(GameMode.SURVIVAL, "Survival", "s", "0", "survival", "jgm_survival_uses"),
    CREATIVE(GameMode.CREATIVE, "Creative", "c", "1", "creative", "jgm_creative_uses"),
    ADVENTURE(GameMode.ADVENTURE, "Adventure", "a", "2", "adventure", "jgm_adventure_uses"),
    SPECTATOR(GameMode.SPECTATOR, "Spectator", "sp", "3", "spectator", "jgm_spectator_uses");

    private final GameMode gameMode;
    private final String display;
    private final String shorthand;
    private final String number;
    private final String key;
    private final String statKey;

    GameModeOption(GameMode gameMode, String display,
                   String shorthand, String number, String key, String statKey) {
        this.gameMode = gameMode;
        this.display = display;
        this.shorthand = shorthand;
        this.number = number;
        this.key = key;
        this.statKey = statKey;
    }

    public GameMode gameMode() {
        return gameMode;
    }

    public String display() {
        return display;
    }

    public String shorthand() {
        return shorthand;
    }

    public String number() {
        return number;
    }

    public String key() {
        return key;
    }

    public String statKey() {
        return statKey;
    }

    /**
     * false only for SPECTATOR; the other three options return true.
     */
    public boolean storable() {
        return gameMode != GameMode.SPECTATOR;
    }

    /**
     * Compares by identity, which works because GameMode is an enum. A null argument, or any mode
     * without a constant here, reaches the throw.
     */
    public static GameModeOption fromGameMode(GameMode gameMode) {
        for (GameModeOption option : values()) {
            if (option.gameMode == gameMode) {
                return option;
            }
        }
        throw new IllegalArgumentException("Unknown gamemode: " + gameMode);
    }
}
