/*
 * Drives the game-mode commands through the example server and checks results two ways: the
 * printed feedback and the console "list" line, which prints each player's current mode. Tests
 * cover mode tokens and aliases, toggling and its memory across restarts, permission denials,
 * grouped feedback, selectors, tab completions and label conflicts. Each test starts a fresh
 * harness in a temporary folder, and the after-each hook closes whichever harness is current.
 */
package com.syvolor.jgamemode.core.commands.mode;

import static com.syvolor.jgamemode.ServerHarness.assertNotPrinted;
import static com.syvolor.jgamemode.ServerHarness.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvolor.jgamemode.ServerHarness;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 to 8: the game-mode commands, as typed in the example server. */
class ModeCommandsIT {
    /**
     * The lines the server prints when the plug-in plays the error and the neutral sound from the
     * default sounds.yml.
     */
    private static final String ERROR_SOUND = "sound minecraft:block.chiseled_bookshelf.insert";
    private static final String NEUTRAL_SOUND = "sound minecraft:block.ancient_debris.break";

    @TempDir
    File folder;
    private ServerHarness server;

    /**
     * Returns only what the given console lines printed, not the startup output.
     */
    private String start(String... lines) throws Exception {
        server = new ServerHarness(folder).start();
        return server.run(lines);
    }

    @AfterEach
    void stop() {
        server.close();
    }

    private void assertModes(String expected) {
        // The whole output must match, so players appear in join order, one per line.
        assertEquals(expected, server.run("list"));
    }

    @Test
    void gmTakesModeTokensTogglesAndPlayers() throws Exception {
        // "gm c" sets Steve to Creative, "gm 2 Alex" sets Alex to Adventure, "gamemode tog"
        // toggles Steve to Spectator, "jgamemode gm venture" gives Adventure, a bare "gm" toggles
        // Steve back to Spectator, "gm Alex" toggles Alex to Spectator, "zzz" is rejected and the
        // console without a target is refused.
        String out = start("join Steve op", "join Alex", "Steve: gm c", "Steve: gm 2 Alex", "Steve: gamemode tog",
                "Steve: jgamemode gm venture", "Steve: gm", "Steve: gm Alex", "Steve: gm zzz Alex", "console: gm sp");
        assertPrinted(out, "[Steve] [JGameMode] Your gamemode is now Creative.",
                "[Steve] [JGameMode] Set gamemode to Adventure for Alex.",
                "[Steve] [JGameMode] Your gamemode is now Spectator.",
                "[Steve] [JGameMode] Your gamemode is now Adventure.",
                "[Alex] [JGameMode] Your gamemode is now Spectator.",
                "[Steve] [JGameMode] 'zzz' is not a valid gamemode.",
                "[console] [JGameMode] Console must specify a target.");
        assertModes("Steve is in SPECTATOR\nAlex is in SPECTATOR");
        // Toggling both out of Spectator returns each to the mode it left, Adventure for both, and
        // the feedback groups them in one line.
        assertPrinted(server.run("Steve: gm @a"), "[Steve] [JGameMode] Set gamemode to Adventure for 2 players: Steve, Alex.");
        assertModes("Steve is in ADVENTURE\nAlex is in ADVENTURE");
    }

    @Test
    void directCommandsAliasesSinglesAndHubChildrenSetOneMode() throws Exception {
        start("join Steve op", "join Alex");
        // "gmc" and "gm2" are direct commands; a name after one targets that player.
        server.run("Steve: gmc", "Steve: gm2 Alex");
        assertModes("Steve is in CREATIVE\nAlex is in ADVENTURE");
        server.run("Steve: sp", "Steve: jgm gms Alex");
        assertModes("Steve is in SPECTATOR\nAlex is in SURVIVAL");
        // The console may use a hub child when it names a target.
        server.run("Steve: a @a", "console: jg gm1 Alex");
        assertModes("Steve is in ADVENTURE\nAlex is in CREATIVE");
    }

    @Test
    void toggleGoesToSpectatorAndBackToTheModeKeptAcrossRestarts() throws Exception {
        // Steve leaves Creative for Spectator, so Creative is what toggling back restores.
        start("join Steve op", "Steve: gm c", "Steve: gmt");
        assertModes("Steve is in SPECTATOR");
        server.run("Steve: t");
        assertModes("Steve is in CREATIVE");
        // Ends the first run in Spectator with Creative remembered.
        server.run("Steve: jgm gmt");
        server.close();
        // A new harness on the same folder reuses the same data folder and SQLite file.
        server = new ServerHarness(folder).start();
        // The explicit "gm sp" does not replace the remembered mode, so the toggle still returns
        // to Creative, which must have been kept across the restart.
        server.run("join Steve op", "Steve: gm sp", "Steve: gmt");
        assertModes("Steve is in CREATIVE");
    }

    @Test
    void toggleWithoutPermissionForItsDestinationChangesNobody() throws Exception {
        // Steve holds jgamemode.use and jgamemode.self but not jgamemode.use.spectator, the node a
        // toggle into Spectator needs.
        String out = start("join Steve", "perm Steve jgamemode.use", "perm Steve jgamemode.self", "Steve: gmt");
        assertPrinted(out, "Unable to open game mode switcher; no permission. Grant jgamemode.use.spectator.", ERROR_SOUND);
        assertModes("Steve is in SURVIVAL");
    }

    @Test
    void aDenialNamesTheMissingNodePlaysTheErrorSoundAndChangesNobody() throws Exception {
        // Alex may use Survival and Creative on Alex's own player only: "gm a" lacks the adventure
        // node, "gmc @a" lacks jgamemode.other, and after that grant "gm a @a" still lacks the
        // adventure node; "gmsp" is unknown to Alex.
        String out = start("join Steve op", "join Alex", "perm Alex jgamemode.use", "perm Alex jgamemode.self",
                "perm Alex jgamemode.use.survival", "perm Alex jgamemode.use.creative",
                "Alex: gm a", "Alex: gmc @a", "perm Alex jgamemode.other", "Alex: gm a @a", "Alex: gmsp");
        assertPrinted(out, "[Alex] [JGameMode] You need the permission 'jgamemode.use.adventure' to switch to Adventure.",
                "[Alex] [JGameMode] You do not have the permission 'jgamemode.other' to use this command.",
                "[Alex] " + ERROR_SOUND, "[Alex] Unknown or incomplete command");
        // No neutral sound at all means no denied attempt changed anyone.
        assertNotPrinted(out, NEUTRAL_SOUND);
        assertModes("Steve is in SURVIVAL\nAlex is in SURVIVAL");
    }

    @Test
    void feedbackGroupsTargetsByTheirResultingMode() throws Exception {
        // Alex goes to Creative and then Spectator, so Alex's remembered mode is Creative while
        // Steve and Zoe stay in Survival.
        start("join Steve op", "join Alex", "join Zoe", "Steve: gm c Alex", "Steve: gmt Alex");
        String out = server.run("Steve: gmt @a");
        // Exact match: the sender gets one line per resulting mode, Spectator for Steve and Zoe
        // and Creative for Alex, each followed by the neutral sound at pitch 1.1 and volume 0.85.
        // Alex and Zoe each get their own notice, and Steve, being the sender, gets none beyond
        // the grouped lines.
        assertEquals(String.join("\n",
                "[Steve] [JGameMode] Set gamemode to Spectator for 2 players: Steve, Zoe.",
                "[Steve] " + NEUTRAL_SOUND + " pitch 1.1 volume 0.85",
                "[Steve] [JGameMode] Set gamemode to Creative for Alex.",
                "[Steve] " + NEUTRAL_SOUND + " pitch 1.1 volume 0.85",
                "[Alex] [JGameMode] Your gamemode is now Creative.",
                "[Alex] " + NEUTRAL_SOUND + " pitch 1.1 volume 0.85",
                "[Zoe] [JGameMode] Your gamemode is now Spectator.",
                "[Zoe] " + NEUTRAL_SOUND + " pitch 1.1 volume 0.85"), out);
    }

    @Test
    void selectorsAndNamesPickTargetsAndCompletionsFollowScope() throws Exception {
        // @a sets both to Creative, and @s and then @p act on Steve; the console has no @s and
        // "Nobody" matches no player, both giving the same no-match message.
        String out = start("join Steve op", "join Alex", "Steve: gmc @a", "Steve: gms @s", "Steve: gma @p",
                "console: gms @s", "Steve: gmc Nobody");
        assertPrinted(out, "[console] [JGameMode] No players matched that target selector.",
                "[Steve] [JGameMode] No players matched that target selector.");
        assertModes("Steve is in ADVENTURE\nAlex is in CREATIVE");
        server.run("console: gmsp @r");
        // A split count of two means the word appears exactly once, so @r picked one player.
        assertEquals(2, server.run("list").split("SPECTATOR", -1).length);
        server.run("perm Alex jgamemode.use", "perm Alex jgamemode.self", "perm Alex jgamemode.use.survival");
        // With only the self permission Alex is offered @s and Alex's own name.
        assertEquals("[Alex] completions: @s, Alex", server.run("tab Alex gms "));
        server.run("perm Alex jgamemode.other");
        // jgamemode.other adds the other selectors and every online name.
        assertEquals("[Alex] completions: @p, @a, @r, @s, Alex, Steve", server.run("tab Alex gms "));
    }

    @Test
    void modeCompletionsOfferOnlyUsableModes() throws Exception {
        start("join Steve op", "join Alex", "perm Alex jgamemode.use", "perm Alex jgamemode.self",
                "perm Alex jgamemode.use.survival");
        // An operator is offered all four modes, toggle and their short forms, in this order.
        assertEquals("[Steve] completions: survival, creative, adventure, spectator, toggle, s, c, a, sp",
                server.run("tab Steve gm "));
        // The typed prefix "cr" narrows the list to creative.
        assertEquals("[Steve] completions: creative", server.run("tab Steve gm cr"));
        // Alex, holding only the survival node, is offered just that mode and its short form.
        assertEquals("[Alex] completions: survival, s", server.run("tab Alex gm "));
    }

    @Test
    void aLabelOwnedByAnotherPluginIsSkippedAndVanillaGamemodeIsTakenOver() throws Exception {
        server = new ServerHarness(folder);
        JavaPlugin other = new JavaPlugin() {
        };
        other.init(null, new PluginDescriptionFile("Other", "1", "", List.of()), folder, null);
        // Registering "c" for a plug-in named Other before start leaves that label taken.
        Bukkit.getCommandMap().register("c", new PluginCommand(other));
        server.start();
        // JGameMode warns and skips /c, and routes vanilla /gamemode through itself.
        assertPrinted(server.output(),
                "[JGameMode] WARNING: Command label '/c' is already registered by the plugin 'Other'; skipping",
                "[JGameMode] Vanilla /gamemode is routed through JGameMode.");
        // "c" stays unknown to Steve, while "gamemode a" reaches JGameMode.
        assertPrinted(server.run("join Steve op", "Steve: c", "Steve: gamemode a"),
                "[Steve] Unknown or incomplete command", "Your gamemode is now Adventure.");
    }
}
