/*
 * Exercises the /jgamemode hub's help, version and reload children through a server started fresh
 * for each test. The reload test edits the three YAML files on disk between commands and reads the
 * effect from the next command's output.
 */
package com.syvolor.jgamemode.core.commands;

import static com.syvolor.jgamemode.ServerHarness.assertNotPrinted;
import static com.syvolor.jgamemode.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvolor.jgamemode.ServerHarness;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9 to 11: /jgamemode with help, version and reload, as typed in the example server. */
class HubCommandsIT {
    @TempDir
    File folder;
    private ServerHarness server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerHarness(folder).start();
        // Steve is an operator and so holds every node; Alex joins with none.
        server.run("join Steve op", "join Alex");
    }

    @AfterEach
    void stop() {
        server.close();
    }

    @Test
    void helpListsTheEntriesTheSenderMaySeeNarrowedByTheQuery() {
        // "jg" reaches the hub too; the query "toggle" keeps the /gmt line and drops /jgm reload.
        String out = server.run("Steve: jg help toggle");
        assertPrinted(out, "[Steve] [JGameMode] JGameMode 1.0.0 help:", "» /gmt [targets]: Toggles between spectator");
        assertNotPrinted(out, "/jgm reload");
        assertPrinted(server.run("Alex: jgm"),
                "[Alex] [JGameMode] You do not have the permission 'jgamemode.help' to use this command.");
        server.run("perm Alex jgamemode.help");
        // Exact match: Alex gets the help sound, a blank line, the header and only the help entry,
        // since every other entry carries a permission Alex lacks.
        assertEquals(String.join("\n", "[Alex] sound minecraft:block.cherry_wood_hanging_sign.hit pitch 1.1 volume 1.0",
                "[Alex] ", "[Alex] [JGameMode] JGameMode 1.0.0 help:", "[Alex] » /jgm help [query]: Shows this help menu."),
                server.run("Alex: jgamemode help"));
    }

    @Test
    void versionShowsVersionAuthorsAndLinks() {
        assertPrinted(server.run("Steve: jgm version"), "[Steve] [JGameMode] Version 1.0.0",
                "[Steve] » Authors: Syvolor", "[Steve] » Links: Modrinth | GitHub | Donate");
    }

    @Test
    void reloadUsesEditedFilesReportsFailuresAndRestartRequiredChanges() throws Exception {
        server.replace("messages.yml", "Your gamemode is now {hl}{mode}", "Mode set: {mode}");
        server.replace("sounds.yml", "block.ancient_debris.break", "entity.breeze.land");
        // The reload is followed by a mode change so the new message text and sound key are seen
        // in use.
        String out = server.run("Steve: jgm reload", "Steve: gm c");
        assertPrinted(out, "[Steve] [JGameMode] Configuration reloaded in ", "[Steve] [JGameMode] Mode set: Creative",
                "[Steve] sound minecraft:entity.breeze.land");
        assertNotPrinted(out, "need a server restart");

        // Adding a second label next to "jg" is a command label change, which reload reports as
        // needing a restart.
        server.replace("config.yml", "  - \"jg\"", "  - \"jg\"\n  - \"gamemodes\"");
        assertPrinted(server.run("Steve: jgm reload"), "Command label changes need a server restart.");

        String config = server.read("config.yml");
        // Appending an invalid YAML line makes config.yml fail to load. The Reloader logs
        // ConfigRegistrar by name and the command reports failure, while the earlier message edit
        // is still used, since messages.yml keeps its last loaded text.
        server.write("config.yml", config + "\nstorage: [broken\n");
        out = server.run("Steve: jgm reload", "Steve: gm s");
        assertPrinted(out, "[JGameMode] SEVERE: Could not reload ConfigRegistrar",
                "[Steve] [JGameMode] Reload failed in ", "[Steve] [JGameMode] Mode set: Survival");
        // Restoring the saved text makes the next reload succeed again.
        server.write("config.yml", config);
        assertPrinted(server.run("Steve: jgm reload"), "Configuration reloaded in ");
        // Without the reload permission Alex does not see the child at all and gets the server's
        // unknown-command reply.
        assertEquals("[Alex] Unknown or incomplete command", server.run("Alex: jgm reload"));
    }

    @Test
    void aMalformedSoundKeyIsLoggedAndTheMessageStillArrives() throws Exception {
        // "Not A Key" holds spaces and capitals, which Key.key rejects, so SoundPlayer logs a
        // warning and the message still arrives.
        server.replace("sounds.yml", "block.ancient_debris.break", "Not A Key");
        assertPrinted(server.run("Steve: jgm reload", "Steve: gm c"), "[JGameMode] WARNING: Invalid sound key 'Not A Key'",
                "[Steve] [JGameMode] Your gamemode is now Creative.");
    }
}
