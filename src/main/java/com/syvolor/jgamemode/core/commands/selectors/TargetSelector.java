/*
 * Turns a command's target argument into a list of players and offers target suggestions, sending
 * any error through the command context. Each resolving method either reports an error and returns
 * Optional.empty, or returns a non-empty list. fromSelector resolves a Brigadier player selector
 * and requires jgamemode.other when any target is not the sender. suggestTargets combines
 * SelectorSuggestions with the jgamemode.other and jgamemode.self permissions.
 */
package com.syvolor.jgamemode.core.commands.selectors;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.messages.MessagesConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TargetSelector {
    private TargetSelector() {
    }

    /**
     * A player sender becomes the sole target; any other sender gets the message picked by
     * consoleMessage and an empty result.
     */
    public static Optional<List<Player>> self(
            CommandSourceStack source,
            CommandContext ctx,
            Function<MessagesConfig, String> consoleMessage) {
        if (source.getSender() instanceof Player player) {
            return Optional.of(List.of(player));
        }
        ctx.error(source, consoleMessage, Map.of());
        return Optional.empty();
    }

    public static Optional<List<Player>> fromSelector(
            CommandSourceStack source,
            PlayerSelectorArgumentResolver selector,
            CommandContext ctx) {
        List<Player> targets;
        try {
            targets = selector.resolve(source);
        } catch (CommandSyntaxException unmatched) {
            ctx.error(source, m -> m.getCore().getNoTargets(), Map.of());
            return Optional.empty();
        }
        if (targets.isEmpty()) {
            ctx.error(source, m -> m.getCore().getNoTargets(), Map.of());
            return Optional.empty();
        }
        if (targetsOthers(source, targets) && !source.getSender().hasPermission("jgamemode.other")) {
            Map<String, String> tags = Map.of("permission", "jgamemode.other");
            ctx.error(source, m -> m.getCore().getNoPermission(), tags);
            return Optional.empty();
        }
        return Optional.of(targets);
    }

    private static boolean targetsOthers(CommandSourceStack source, List<Player> targets) {
        if (source.getSender() instanceof Player self) {
            return targets.stream().anyMatch(target -> !target.getUniqueId().equals(self.getUniqueId()));
        }
        return true;
    }

    public static List<String> suggestTargets(CommandSourceStack source, String prefix) {
        CommandSender sender = source.getSender();
        boolean other = sender.hasPermission("jgamemode.other");
        boolean self = sender.hasPermission("jgamemode.self");
        // A non-player sender uses an empty name, which never adds an own-name candidate in either
        // branch of SelectorSuggestions.
        String name = sender instanceof Player player ? player.getName() : "";
        List<String> online = new ArrayList<>();
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            online.add(onlinePlayer.getName());
        }
        List<String> candidates = new ArrayList<>(SelectorSuggestions.suggest(other, name, online, prefix));
        // Without jgamemode.self, "@s" and the sender's own name are dropped even when
        // jgamemode.other put them in the list.
        if (!self) {
            candidates.removeIf(candidate -> candidate.equals("@s") || candidate.equals(name));
        }
        return candidates;
    }
}
