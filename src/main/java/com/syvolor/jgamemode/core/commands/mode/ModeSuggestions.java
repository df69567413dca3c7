/*
 * Produces tab-completion values for a game mode argument, filtered by the sender's permissions. A
 * sender who lacks jgamemode.use, or who lacks both jgamemode.self and jgamemode.other, gets an
 * empty list. Otherwise the permitted modes' full keys come first, then possibly "toggle", then
 * their shorthands, and the list is matched against the typed prefix by ValueSuggestions.
 */
package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.commands.GameModePermissions;
import com.syvolor.jgamemode.core.commands.selectors.ValueSuggestions;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class ModeSuggestions {

    public static final String TOGGLE = "toggle";

    private ModeSuggestions() {}

    public static List<String> suggest(CommandSourceStack source, GameModeExecutor exec, String prefix) {
        CommandSender sender = source.getSender();
        if (!sender.hasPermission("jgamemode.use")) return List.of();
        boolean self = sender.hasPermission("jgamemode.self");
        boolean other = sender.hasPermission("jgamemode.other");
        if (!self && !other) return List.of();

        List<GameModeOption> permitted = new ArrayList<>();
        for (GameModeOption option : GameModeOption.values())
            if (sender.hasPermission(GameModePermissions.modeNode(option))) permitted.add(option);

        // Full names first
        List<String> candidates = new ArrayList<>();
        for (GameModeOption option : permitted) candidates.add(option.key());
        if (includeToggle(sender, self, other, exec)) candidates.add(TOGGLE);
        // Short names last
        for (GameModeOption option : permitted) candidates.add(option.shorthand());

        return ValueSuggestions.suggest(candidates, prefix);
    }

    // `toggle` is offered to senders who may target others, or to players
    // allowed to enter the mode their toggle would switch to.
    private static boolean includeToggle(CommandSender sender, boolean self, boolean other,
                                         GameModeExecutor exec) {
        if (other) return true;
        // A sender who may only target themselves must be a player, so console never sees toggle
        // without jgamemode.other.
        if (!self || !(sender instanceof Player player)) return false;
        // Example: if the player's toggle would lead to creative, toggle is offered only with
        // creative's mode permission. An empty target hides it.
        Optional<GameModeOption> target = exec.toggleTarget(player, sender);
        return target.isPresent()
                && sender.hasPermission(GameModePermissions.modeNode(target.get()));
    }
}
