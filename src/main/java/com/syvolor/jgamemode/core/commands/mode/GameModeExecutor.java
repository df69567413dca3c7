/*
 * Applies game-mode changes to players for a command source, either as an explicit switch or as a
 * toggle. Each path checks permissions first, then changes every target's mode and records it in
 * ToggleHistory. It then counts the executor's use in GameUsageTracker and sends feedback grouped
 * by mode, plus personal notices to other players. When a call returns 0 an error has been sent
 * and no target's mode has changed; otherwise it returns Command.SINGLE_SUCCESS.
 */
package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.GameModePermissions;
import com.mojang.brigadier.Command;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shared execution against Bukkit — one permission gate, switch and
 * toggle paths, feedback. Toggle returns a spectator to the mode recorded in
 * {@link ToggleHistory}, else to the first mode the toggler may use.
 */
public class GameModeExecutor {

    private final CommandContext ctx;
    private final ToggleHistory history;
    private final GameUsageTracker tracker;

    public GameModeExecutor(CommandContext ctx, ToggleHistory history,
                            GameUsageTracker tracker) {
        this.ctx = ctx;
        this.history = history;
        this.tracker = tracker;
    }

    public int set(CommandSourceStack source, GameModeOption mode,
                   List<Player> targets) {
        // Every permission check runs before the loop, so a denial leaves all targets as they
        // were.
        if (!checkAccess(source, targets, mode)) {
            return 0;
        }

        // LinkedHashMap keeps the order the targets arrived in, and feedback and group summaries
        // follow that order.
        Map<Player, GameModeOption> applied = new LinkedHashMap<>();
        for (Player target : targets) {
            GameMode previous = target.getGameMode();
            target.setGameMode(mode.gameMode());
            history.recordSwitch(target.getUniqueId(), previous, mode.gameMode());
            applied.put(target, mode);
        }
        // Use is counted once per command, not once per target, and only when the sender is a
        // player.
        recordSwitchUse(source, mode);
        sendFeedback(source, targets, applied);
        return Command.SINGLE_SUCCESS;
    }

    public int toggle(CommandSourceStack source, List<Player> targets) {
        // Toggle works in three passes: resolve every target, check permission for each distinct
        // resolved mode, and only then change anyone. A denial at any stage therefore leaves every
        // target untouched.
        if (!checkScope(source, targets)) {
            return 0;
        }

        CommandSender viewer = source.getSender();
        Map<Player, GameModeOption> swaps = new LinkedHashMap<>();
        for (Player target : targets) {
            Optional<GameModeOption> resolved = toggleTarget(target, viewer);
            if (resolved.isEmpty()) {
                // Empty happens only for a spectator with no stored mode whose viewer lacks all
                // three fallback nodes. The error names the creative node, the first one tried.
                toggleError(source, GameModePermissions.modeNode(GameModeOption.CREATIVE));
                return 0;
            }
            swaps.put(target, resolved.get());
        }

        // This check also covers stored return modes, which toggleTarget never checks. For
        // example, Alice in survival and Bob in spectator with creative stored resolve to
        // spectator and creative, so the viewer needs both nodes. distinct keeps a mode from being
        // checked twice.
        for (GameModeOption mode : swaps.values().stream().distinct().toList()) {
            if (!viewer.hasPermission(GameModePermissions.modeNode(mode))) {
                toggleError(source, GameModePermissions.modeNode(mode));
                return 0;
            }
        }

        for (Map.Entry<Player, GameModeOption> swap : swaps.entrySet()) {
            Player target = swap.getKey();
            GameMode previous = target.getGameMode();
            target.setGameMode(swap.getValue().gameMode());
            // recordSwap receives only the previous mode, unlike recordSwitch, which also receives
            // the new one.
            history.recordSwap(target.getUniqueId(), previous);
        }
        recordToggleUse(source, swaps);
        sendFeedback(source, targets, swaps);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Mode a target toggles to: spectator from anything else; else the stored
     * return mode, else the first permitted of creative → survival → adventure,
     * else empty (denied).
     */
    public Optional<GameModeOption> toggleTarget(Player target, CommandSender viewer) {
        // This depends only on the target's current mode. Permission for spectator is checked
        // later, in toggle's second pass.
        if (target.getGameMode() != GameMode.SPECTATOR) {
            return Optional.of(GameModeOption.SPECTATOR);
        }
        Optional<GameMode> cached = history.lastMode(target.getUniqueId());
        if (cached.isPresent()) {
            // fromGameMode throws IllegalArgumentException if the stored mode matches no option.
            return Optional.of(GameModeOption.fromGameMode(cached.get()));
        }
        return firstFallback(viewer);
    }

    /** First fallback mode the toggler may use, or empty if none are permitted. */
    private Optional<GameModeOption> firstFallback(CommandSender viewer) {
        // Order matters: a viewer holding both creative and survival sends a spectator with no
        // history to creative.
        for (GameModeOption option : List.of(GameModeOption.CREATIVE,
                GameModeOption.SURVIVAL, GameModeOption.ADVENTURE)) {
            if (viewer.hasPermission(GameModePermissions.modeNode(option))) {
                return Optional.of(option);
            }
        }
        return Optional.empty();
    }

    private void toggleError(CommandSourceStack source, String node) {
        ctx.error(source, m -> m.getMode().getToggleNoPermission(),
                Map.of("permission", node));
    }

    private boolean checkAccess(CommandSourceStack source, List<Player> targets,
                                GameModeOption mode) {
        // The && short-circuits, so scope errors come before mode errors and at most one error is
        // sent.
        return checkScope(source, targets) && checkMode(source, mode);
    }

    /**
     * jgamemode.use is always required, then exactly one of jgamemode.other or jgamemode.self,
     * chosen by targetsOthers. A player targeting only themselves needs use and self; adding one
     * other player means they need use and other instead.
     */
    private boolean checkScope(CommandSourceStack source, List<Player> targets) {
        if (!source.getSender().hasPermission("jgamemode.use")) {
            ctx.error(source, m -> m.getCore().getNoPermission(),
                    Map.of("permission", "jgamemode.use"));
            return false;
        }
        if (targetsOthers(source, targets)) {
            if (!source.getSender().hasPermission("jgamemode.other")) {
                ctx.error(source, m -> m.getCore().getNoPermission(),
                        Map.of("permission", "jgamemode.other"));
                return false;
            }
            return true;
        }
        if (!source.getSender().hasPermission("jgamemode.self")) {
            ctx.error(source, m -> m.getCore().getNoPermission(),
                    Map.of("permission", "jgamemode.self"));
            return false;
        }
        return true;
    }

    private boolean checkMode(CommandSourceStack source, GameModeOption mode) {
        String modeNode = GameModePermissions.modeNode(mode);
        if (!source.getSender().hasPermission(modeNode)) {
            Map<String, String> tags = Map.of("permission", modeNode,
                    "mode", mode.display());
            ctx.error(source, m -> m.getMode().getNoModePermission(), tags);
            return false;
        }
        return true;
    }

    /**
     * {@code true} when any target is not the sender — a player targeting
     * themselves is ordinary self-scope and only needs
     * {@code jgamemode.self}; console has no "self" so any explicit
     * target counts as other-scope.
     */
    private boolean targetsOthers(CommandSourceStack source, List<Player> targets) {
        if (source.getSender() instanceof Player player) {
            // With an empty target list, anyMatch is false, so a player sender falls through to
            // the self check.
            return targets.stream()
                    .anyMatch(t -> !t.getUniqueId().equals(player.getUniqueId()));
        }
        return true;
    }

    private void recordSwitchUse(CommandSourceStack source, GameModeOption mode) {
        if (source.getSender() instanceof Player player) {
            // Counts are keyed by the executor's UUID, not by the targets'.
            tracker.recordSwitch(player.getUniqueId(), mode);
        }
    }

    private void recordToggleUse(CommandSourceStack source,
                                 Map<Player, GameModeOption> swaps) {
        if (source.getSender() instanceof Player player) {
            UUID executor = player.getUniqueId();
            // Each distinct resulting mode is counted once. Toggling two survival players counts
            // spectator once.
            tracker.recordToggle(executor, swaps.values().stream().distinct().toList());
        }
    }

    private void sendFeedback(CommandSourceStack source, List<Player> targets,
                              Map<Player, GameModeOption> modes) {
        // A single target who is the sender gets only the short self message, with no group
        // summary and no notice.
        if (isSelfOnly(source, targets)) {
            // modes is keyed by the same Player objects as targets, so the lookup finds the first
            // target's mode.
            GameModeOption mode = modes.get(targets.getFirst());
            ctx.send(source, m -> m.getMode().getSetSelf(),
                    Map.of("mode", mode.display()));
            return;
        }

        // Groups by mode in the order each mode first appears, keeping the players in target
        // order. For example, A→spectator, B→creative, C→spectator gives spectator:[A, C] followed
        // by creative:[B].
        Map<GameModeOption, List<Player>> groups = modes.entrySet().stream()
                .collect(Collectors.groupingBy(Map.Entry::getValue,
                        LinkedHashMap::new,
                        Collectors.mapping(Map.Entry::getKey, Collectors.toList())));

        for (Map.Entry<GameModeOption, List<Player>> group : groups.entrySet()) {
            sendGroupSummary(source, group.getKey(), group.getValue());
        }
        for (Map.Entry<Player, GameModeOption> entry : modes.entrySet()) {
            Player target = entry.getKey();
            // A sender who is one of several targets sees only the summary, not a personal notice
            // as well.
            if (!isSender(source, target)) {
                ctx.notify(target, m -> m.getMode().getSetTarget(),
                        Map.of("mode", entry.getValue().display()));
            }
        }
    }

    private void sendGroupSummary(CommandSourceStack source, GameModeOption mode,
                                  List<Player> group) {
        // A group of one uses the set-other message with just the name. Larger groups use
        // set-multiple with a count and comma-joined names, such as count "2" and "Alice, Bob".
        if (group.size() == 1) {
            Map<String, String> tags = Map.of("mode", mode.display(),
                    "targets", group.getFirst().getName());
            ctx.send(source, m -> m.getMode().getSetOther(), tags);
            return;
        }
        HashMap<String, String> tags = new HashMap<>();
        tags.put("mode", mode.display());
        tags.put("count", String.valueOf(group.size()));
        tags.put("targets", targetNames(group));
        ctx.send(source, m -> m.getMode().getSetMultiple(), tags);
    }

    private boolean isSelfOnly(CommandSourceStack source, List<Player> targets) {
        return targets.size() == 1 && isSender(source, targets.getFirst());
    }

    private boolean isSender(CommandSourceStack source, Player target) {
        // Identity is compared by UUID, and a non-player sender is never a target.
        return source.getSender() instanceof Player player
                && player.getUniqueId().equals(target.getUniqueId());
    }

    private String targetNames(List<Player> targets) {
        List<String> names = new ArrayList<>();
        for (Player player : targets) {
            names.add(player.getName());
        }
        return String.join(", ", names);
    }
}
