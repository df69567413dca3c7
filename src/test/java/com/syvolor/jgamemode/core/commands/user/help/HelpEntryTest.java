/*
 * Tests HelpEntry.matching, which keeps the entries whose syntax or description contains the
 * query, and visibleTo, which hides an entry whose permission the player lacks.
 */
package com.syvolor.jgamemode.core.commands.user.help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class HelpEntryTest {
    private static final HelpEntry HELP = new HelpEntry("/jgm help [query]", "Shows this help menu.");
    private static final HelpEntry TOGGLE = new HelpEntry("/gmt [targets]", "Toggles spectator.", "jgamemode.use");
    private static final HelpEntry RELOAD = new HelpEntry("/jgm reload", "Reloads the configuration.", "jgamemode.reload");

    @Test
    void theQueryMatchesSyntaxOrDescriptionAndThePermissionHidesEntries() {
        List<HelpEntry> entries = List.of(HELP, TOGGLE, RELOAD);
        // A null query keeps every entry, in order.
        assertEquals(entries, HelpEntry.matching(entries, null));
        // The query is trimmed and compared without regard to case, so it finds spectator in the
        // description.
        assertEquals(List.of(TOGGLE), HelpEntry.matching(entries, " SPECTATOR "));
        assertEquals(List.of(HELP, RELOAD), HelpEntry.matching(entries, "/jgm"));
        Player player = new Player(null, "Alex", false);
        player.setPermission("jgamemode.use", true);
        // HELP has no permission and stays visible; RELOAD needs one that Alex lacks.
        assertEquals(List.of(HELP, TOGGLE), entries.stream().filter(entry -> entry.visibleTo(player)).toList());
    }
}
