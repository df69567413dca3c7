/*
 * Checks how ModeResolver.parse turns one typed token into a mode, the toggle or an invalid
 * result, with a helper that unwraps the chosen option.
 */
package com.syvolor.jgamemode.core.commands.mode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

class ModeResolverTest {
    /**
     * Fails the test unless the result is a Mode, then returns its option.
     */
    private static GameModeOption mode(String token) {
        return assertInstanceOf(ModeResolver.Result.Mode.class, ModeResolver.parse(token)).option();
    }

    @Test
    void exactTokensWinOverTheTogglePrefixAndPartsOfNames() {
        assertEquals(GameModeOption.SPECTATOR, mode("SP"));
        assertEquals(GameModeOption.ADVENTURE, mode(" 2 "));
        assertEquals(GameModeOption.CREATIVE, mode("creative"));
        assertInstanceOf(ModeResolver.Result.Toggle.class, ModeResolver.parse("tog"));
        // The letter v occurs in survival, creative and adventure alike, yet survival is expected;
        // tat occurs only in spectator.
        assertEquals(GameModeOption.SURVIVAL, mode("v"));
        assertEquals(GameModeOption.SPECTATOR, mode("tat"));
        assertInstanceOf(ModeResolver.Result.Invalid.class, ModeResolver.parse("zzz"));
        assertInstanceOf(ModeResolver.Result.Invalid.class, ModeResolver.parse(" "));
    }
}
