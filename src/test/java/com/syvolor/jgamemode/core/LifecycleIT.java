/*
 * Starts the plug-in in a fresh temporary folder per test and checks its lifetime from outside:
 * the files written on enable, the storage file and its closing, edits surviving a restart, the
 * update banner and notices, and metrics. Each test closes its harness, through try-with-resources
 * or close, so the server and the ReleasesStandIn stop before the folder is removed.
 */
package com.syvolor.jgamemode.core;

import static com.syvolor.jgamemode.ServerHarness.assertNotPrinted;
import static com.syvolor.jgamemode.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvolor.jgamemode.ServerHarness;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 14 and 15: enabling and disabling, the update checker and metrics, in the example server. */
class LifecycleIT {
    @TempDir
    File folder;

    @Test
    void enablingWritesTheConfigsOpensStoragePrintsTheBannerAndDisablingClosesIt() throws Exception {
        ServerHarness server = new ServerHarness(folder).start();
        // Closing the harness at the end of this block is what prints the storage close line
        // checked after it.
        try (server) {
            // config.yml begins with its commented header and holds the dbFile default with its
            // comment, showing register wrote the defaults with their comments.
            assertTrue(server.read("config.yml").startsWith("#      ██╗"));
            assertTrue(server.read("config.yml").contains("# Name of the SQLite database file created in the plugin's data folder.\n  dbFile: \"jgamemode.db\""));
            assertTrue(server.read("messages.yml").contains("# Core plugin messages\ncore:"));
            assertTrue(server.read("sounds.yml").startsWith("################################\n#            Sounds"));
            assertTrue(server.file("jgamemode.db").isFile());
            // Without an update the banner line ends right after "enabled" and is followed by the
            // links line.
            assertPrinted(server.output(), "[console] JGameMode v1.0.0 enabled\n[console] » Modrinth: ");
            assertPrinted(server.run("join Steve op", "Steve: jgm"), "[Steve] [JGameMode] JGameMode 1.0.0 help:");
        }
        // Checked after the block because the storage is closed only on shutdown.
        assertPrinted(server.output(), "[JGameMode] Closed the SQLite storage jgamemode.db.");
    }

    @Test
    void editedConfigsAreKeptAndUsedAfterARestart() throws Exception {
        try (ServerHarness server = new ServerHarness(folder).start()) {
            // The edit is made while the first server runs; the second start must keep it and use
            // it.
            server.replace("messages.yml", "Your gamemode is now {hl}{mode}", "Now {mode}");
        }
        try (ServerHarness server = new ServerHarness(folder).start()) {
            assertPrinted(server.run("join Steve op", "Steve: gm c"), "[Steve] [JGameMode] Now Creative");
            // After the second start's save the file still holds the edited text.
            assertTrue(server.read("messages.yml").contains("Now {mode}"));
        }
    }

    @Test
    void aNewerReleaseIsReportedInTheBannerOnTheConsoleOnJoinAndByVersion() throws Exception {
        // Tag "v9.0" is above the running 1.0.0, so the banner gets its update suffix and the
        // console receives the notice.
        try (ServerHarness server = new ServerHarness(folder).start("v9.0", true)) {
            assertPrinted(server.output(), "[console] JGameMode v1.0.0 enabled (update available)",
                    "[console] [JGameMode] JGameMode 9.0 is available (running 1.0.0).");
            String out = server.run("join Steve op", "join Alex", "perm Alex jgamemode.version",
                    "Alex: jgm version", "Steve: jgm version");
            // Splitting with limit -1 and subtracting one counts occurrences: Steve, an operator,
            // must get the notice twice, once on join and once from jgm version.
            assertEquals(2, out.split("\\[Steve] \\[JGameMode] JGameMode 9.0 is available", -1).length - 1);
            // Alex, holding only jgamemode.version, gets the notice neither way.
            assertNotPrinted(out, "[Alex] [JGameMode] JGameMode 9.0");
        }
    }

    @Test
    void aDisabledUpdateCheckerAsksNothing() throws Exception {
        try (ServerHarness server = new ServerHarness(folder)) {
            // Writing config.yml before start means the first register already sees the checker
            // disabled.
            server.write("config.yml", "updateChecker:\n  enabled: false\n");
            server.start("v9.0", true).run("join Steve op", "Steve: jgm reload");
            // Zero requests even after jgm reload, since reload checks only when enabled.
            assertEquals(0, server.releaseRequests());
            // The newline right after "enabled" proves the banner has no update suffix.
            assertPrinted(server.output(), "[console] JGameMode v1.0.0 enabled\n");
        }
    }

    @Test
    void metricsStartOnlyWhenEnabled() throws Exception {
        File off = new File(folder, "off");
        try (ServerHarness server = new ServerHarness(off)) {
            server.write("config.yml", "metrics:\n  enabled: false\n");
            server.start();
        }
        // The bStats config file serves as the sign that metrics started; with metrics off it is
        // never created.
        assertFalse(new File(off, "plugins/bStats/config.yml").exists());
        File on = new File(folder, "on");
        // Starting and closing at once is enough for that file to appear.
        new ServerHarness(on).start().close();
        assertTrue(new File(on, "plugins/bStats/config.yml").isFile());
    }
}
