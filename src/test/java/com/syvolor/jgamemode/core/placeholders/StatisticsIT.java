/*
 * Runs the example server through ServerHarness and reads usage counts with the papi command,
 * which prints each placeholder's value in its place and leaves an unknown one as typed. The first
 * test checks that counts survive a restart over the same folder. The second checks a reload that
 * moves storage to a new file and registers the placeholders again. The third checks a start
 * without PlaceholderAPI.
 */
package com.syvolor.jgamemode.core.placeholders;

import static com.syvolor.jgamemode.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvolor.jgamemode.ServerHarness;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 13: usage statistics in SQLite, read through PlaceholderAPI in the example server. */
class StatisticsIT {
    private static final String PLACEHOLDERS = "papi Steve %jgm_uses% %jgm_toggle_uses% %jgm_creative_uses% "
            + "%jgm_spectator_uses% %jgm_uses_global% %jgm_uses_Alex% %jgm_spectator_uses_global% %jgm_unknown%";

    @TempDir
    File folder;

    @Test
    void switchesAndTogglesAreCountedPerPlayerAndServerWideAcrossRestarts() throws Exception {
        try (ServerHarness server = new ServerHarness(folder).start()) {
            server.run("join Steve op", "join Alex", "Steve: gm c", "Steve: gms Alex", "Steve: gmt @a",
                    "perm Alex jgamemode.use", "perm Alex jgamemode.self", "perm Alex jgamemode.use.survival", "Alex: gm s");
            // Steve's three commands give 3 uses and Alex's gm s raises the global count to 4;
            // uses_Alex is 1 because only Alex's own command counts for Alex, not Steve's gms
            // Alex.
            assertEquals("3 1 1 1 4 1 1 %jgm_unknown%", server.run(PLACEHOLDERS));
        }
        try (ServerHarness server = new ServerHarness(folder).start()) {
            // A second server over the same folder reads the same counts back from the database
            // file.
            assertEquals("3 1 1 1 4 1 1 %jgm_unknown%", server.run(PLACEHOLDERS));
        }
    }

    @Test
    void reloadRegistersPlaceholdersAgainFollowsANewStorageFileAndFillsMessages() throws Exception {
        try (ServerHarness server = new ServerHarness(folder).start()) {
            server.run("join Steve op", "Steve: gm c");
            server.replace("messages.yml", "Your gamemode is now {hl}{mode}{plain}.", "Mode {mode}, use %jgm_uses_global%.");
            server.replace("config.yml", "dbFile: \"jgamemode.db\"", "dbFile: \"moved.db\"");
            String out = server.run("Steve: jgm reload", "Steve: gm s");
            assertPrinted(out, "[JGameMode] Registered placeholders with identifier 'jgm'.", "[Steve] [JGameMode] Mode Survival, use 1.");
            // The new moved.db starts empty, so only the survival switch made after the reload
            // counts; the creative switch from before stays in the old file.
            assertEquals("1 0", server.run("papi Steve %jgm_uses% %jgm_creative_uses%"));
            assertTrue(server.file("moved.db").isFile());
        }
    }

    @Test
    void withoutPlaceholderApiTheyAreSkippedAndCommandsStillWork() throws Exception {
        try (ServerHarness server = new ServerHarness(folder).start("0.1", false)) {
            assertPrinted(server.output(), "[JGameMode] PlaceholderAPI is not installed; skipping placeholder registration.");
            assertPrinted(server.run("join Steve op", "Steve: gm c"), "[Steve] [JGameMode] Your gamemode is now Creative.");
        }
    }
}
