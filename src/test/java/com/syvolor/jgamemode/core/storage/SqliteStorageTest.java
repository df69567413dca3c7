/*
 * Tests SqliteStorage counters and stored values: missing rows read as zero or empty, player and
 * global totals are kept apart, setPlayerValue overwrites, and data survives closing and reopening
 * the same file.
 */
package com.syvolor.jgamemode.core.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqliteStorageTest {
    @TempDir
    File folder;

    @Test
    void absentValuesCountZeroAndValuesAreKeptAcrossAReopen() {
        UUID player = UUID.randomUUID();
        SqliteStorage storage = new SqliteStorage();
        storage.open(new File(folder, "a.db"));
        assertEquals(0, storage.playerTotal("jgm_uses", player));
        assertEquals(0, storage.globalTotal("jgm_uses"));
        assertEquals(Optional.empty(), storage.playerValue("jgm_uses", player));
        storage.increment("jgm_uses", player);
        storage.increment("jgm_uses", player);
        // Global counts are separate, so two player increments and one global increment give a
        // global total of 1.
        storage.incrementGlobal("jgm_uses");
        storage.setPlayerValue("history", player, 2);
        storage.setPlayerValue("history", player, 1);
        storage.close();

        storage.open(new File(folder, "a.db"));
        assertEquals(2, storage.playerTotal("jgm_uses", player));
        assertEquals(1, storage.globalTotal("jgm_uses"));
        assertEquals(Optional.of(1), storage.playerValue("history", player));
        // Opening another file without a close switches to it, where the player's total is 0
        // again.
        storage.open(new File(folder, "b.db"));
        assertEquals(0, storage.playerTotal("jgm_uses", player));
        storage.close();
    }
}
