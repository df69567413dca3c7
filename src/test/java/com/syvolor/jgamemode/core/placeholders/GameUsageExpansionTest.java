/*
 * Tests the placeholder requests of GameUsageExpansion over counts recorded in a real SQLite file:
 * per player, server-wide, per mode, and for a player named in the request.
 */
package com.syvolor.jgamemode.core.placeholders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.syvolor.jgamemode.core.commands.mode.GameModeOption;
import com.syvolor.jgamemode.core.commands.mode.GameUsageTracker;
import com.syvolor.jgamemode.core.storage.SqliteStorage;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameUsageExpansionTest {
    @TempDir
    File folder;

    @Test
    void requestsReadOwnGlobalAndNamedCounts() {
        SqliteStorage storage = new SqliteStorage();
        storage.open(new File(folder, "test.db"));
        GameUsageTracker tracker = new GameUsageTracker(storage);
        Player steve = new Player(null, "Steve", false);
        UUID alex = Server.offlineId("Alex");
        tracker.recordSwitch(steve.getUniqueId(), GameModeOption.CREATIVE);
        tracker.recordToggle(steve.getUniqueId(), List.of(GameModeOption.SPECTATOR));
        tracker.recordToggle(alex, List.of(GameModeOption.SPECTATOR, GameModeOption.CREATIVE));
        // A name at the end of a request, as in creative_uses_Alex, is turned into an id by
        // Server::offlineId.
        GameUsageExpansion expansion = new GameUsageExpansion(tracker, null, Server::offlineId);

        // Steve's switch and toggle count as 2 uses; Alex's single toggle adds 1 for a global 3,
        // although it listed two modes.
        assertEquals("2", expansion.onRequest(steve, "uses"));
        assertEquals("1", expansion.onRequest(steve, "toggle_uses"));
        assertEquals("3", expansion.onRequest(steve, "uses_global"));
        // The result is 2, from Steve's creative switch plus the creative in Alex's toggle; this
        // request needs no player.
        assertEquals("2", expansion.onRequest(null, "creative_uses_global"));
        assertEquals("1", expansion.onRequest(steve, "creative_uses_Alex"));
        assertEquals("1", expansion.onRequest(null, "toggle_uses_Alex"));
        // A request for a player's own count without a player, an empty name and an unknown
        // request all give null.
        assertNull(expansion.onRequest(null, "uses"));
        assertNull(expansion.onRequest(steve, "uses_"));
        assertNull(expansion.onRequest(steve, "unknown"));
        storage.close();
    }
}
