/*
 * Tests ToggleHistory over a real SqliteStorage in a temporary folder, checking which mode it
 * remembers for a player and how GameModeExecutor.toggleTarget picks a mode for a target in
 * spectator. Each test opens a fresh database before it runs and closes it afterwards.
 */
package com.syvolor.jgamemode.core.commands.mode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvolor.jgamemode.core.storage.SqliteStorage;

import java.io.File;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToggleHistoryTest {
    @TempDir
    File folder;
    /**
     * JUnit builds a new instance for each test, so each test gets its own storage; the TempDir
     * field is filled before open runs.
     */
    private final SqliteStorage storage = new SqliteStorage();
    private ToggleHistory history;

    @BeforeEach
    void open() {
        storage.open(new File(folder, "test.db"));
        history = new ToggleHistory(storage);
    }

    @AfterEach
    void close() {
        storage.close();
    }

    @Test
    void switchesKeepTheModeLeftAndEnteringSpectatorKeepsAnEarlierRecord() {
        UUID player = UUID.randomUUID();
        history.recordSwitch(player, GameMode.SPECTATOR, GameMode.CREATIVE);
        history.recordSwitch(player, GameMode.CREATIVE, GameMode.CREATIVE);
        // After two switches that both end in creative, nothing is remembered.
        assertEquals(Optional.empty(), history.lastMode(player));
        history.recordSwitch(player, GameMode.SURVIVAL, GameMode.SPECTATOR);
        history.recordSwitch(player, GameMode.ADVENTURE, GameMode.SPECTATOR);
        // The second entry into spectator, from adventure, does not replace survival from the
        // first.
        assertEquals(Optional.of(GameMode.SURVIVAL), history.lastMode(player));
        history.recordSwap(player, GameMode.ADVENTURE);
        history.recordSwap(player, GameMode.SPECTATOR);
        // A swap overwrites the record with its mode, but a swap to spectator leaves adventure in
        // place.
        assertEquals(Optional.of(GameMode.ADVENTURE), history.lastMode(player));
    }

    @Test
    void withoutARecordSpectatorTogglesToTheFirstPermittedFallback() {
        GameModeExecutor executor = new GameModeExecutor(null, history, null);
        Player target = new Player(null, "Alex", false);
        target.setGameMode(GameMode.SPECTATOR);
        Player viewer = new Player(null, "Steve", false);
        // With no record and no jgamemode.use permission of any kind on the viewer, there is no
        // target mode.
        assertEquals(Optional.empty(), executor.toggleTarget(target, viewer));
        viewer.setPermission("jgamemode.use.adventure", true);
        viewer.setPermission("jgamemode.use.survival", true);
        // With both survival and adventure allowed, survival is chosen ahead of adventure.
        assertEquals(Optional.of(GameModeOption.SURVIVAL), executor.toggleTarget(target, viewer));
        history.recordSwap(target.getUniqueId(), GameMode.CREATIVE);
        // A recorded mode wins over the fallback, even though the viewer holds no creative
        // permission.
        assertEquals(Optional.of(GameModeOption.CREATIVE), executor.toggleTarget(target, viewer));
    }
}
