/*
 * Permission node strings used by the commands. Fixed nodes are constants; modeNode builds the
 * per-mode node from a mode option's key.
 */
package com.syvolor.jgamemode.core.commands;

import com.syvolor.jgamemode.core.commands.mode.GameModeOption;

public final class GameModePermissions {
    public static final String USE = "jgamemode.use";
    public static final String USE_SURVIVAL = "jgamemode.use.survival";
    public static final String USE_CREATIVE = "jgamemode.use.creative";
    public static final String USE_ADVENTURE = "jgamemode.use.adventure";
    public static final String USE_SPECTATOR = "jgamemode.use.spectator";
    public static final String SELF = "jgamemode.self";
    public static final String OTHER = "jgamemode.other";
    public static final String RELOAD = "jgamemode.reload";
    public static final String HELP = "jgamemode.help";
    public static final String VERSION = "jgamemode.version";

    private GameModePermissions() {
    }

    /**
     * Joins the prefix with option.key(). A key of "creative" gives the same string as
     * USE_CREATIVE.
     */
    public static String modeNode(GameModeOption option) {
        return "jgamemode.use." + option.key();
    }
}
