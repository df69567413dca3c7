/*
 * Builds the general gamemode command tree and routes each form to GameModeExecutor. A bare label
 * toggles the sender. A single word is classified by ModeResolver as a mode, which sets the
 * sender, or as the toggle token, which toggles the sender; otherwise it is reparsed as a player
 * selector and those players are toggled. A word followed by targets applies that mode or toggle
 * to the targets. Input suggestions combine mode tokens from ModeSuggestions with target
 * suggestions, but the targets appear only when the typed prefix could name one.
 */
package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.selectors.TargetSelector;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * General gamemode command with auto-toggle.
 *
 * <p>Tree: no arg → auto-toggle the sender; {@code <input>} where input is a
 * mode, the toggle token, or a player name (toggling that player); {@code <selector>}
 * such as {@code @a}, which no word holds, toggling those players;
 * {@code <input> <targets>} applies the mode or toggle given by input to the
 * targets. Mode-shaped input always means a mode, never a player of that name.
 */
public class GmCommand {

    private final CommandContext ctx;
    private final GameModeExecutor exec;

    public GmCommand(CommandContext ctx, GameModeExecutor exec) {
        this.ctx = ctx;
        this.exec = exec;
    }

    public LiteralArgumentBuilder<CommandSourceStack> node(String label) {
        return Commands.literal(label)
                .requires(CommandContext.requiresPermission("jgamemode.use"))
                .executes(context -> {
                    Optional<List<Player>> targets = TargetSelector.self(
                            context.getSource(), ctx,
                            m -> m.getCore().getConsoleNeedsTarget());
                    // An empty Optional, such as a console with no target, returns 0 without
                    // toggling anyone.
                    return targets.map(players -> exec.toggle(context.getSource(), players)).orElse(0);
                })
                .then(Commands.argument("input", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            suggestInput(context.getSource(),
                                    builder.getRemainingLowerCase(), builder);
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            String input = StringArgumentType.getString(context, "input");
                            // Only the word is available at this point; onSingle decides whether
                            // it is a mode, the toggle token or a player.
                            return onSingle(context.getSource(), input);
                        })
                        .then(Commands.argument("targets", ArgumentTypes.players())
                                .suggests((context, builder) -> {
                                    suggestTargets(context.getSource(),
                                            builder.getRemainingLowerCase(), builder);
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    String input = StringArgumentType.getString(context, "input");
                                    PlayerSelectorArgumentResolver resolver =
                                            context.getArgument("targets",
                                                    PlayerSelectorArgumentResolver.class);
                                    // The targets are already a parsed selector here, so only the
                                    // first word still needs classifying.
                                    return onDouble(context.getSource(), input, resolver);
                                })))
                // A selector such as @a is no word, so it is read here and toggles the players it names.
                // It suggests nothing of its own, as the input above already offers targets when they fit.
                .then(Commands.argument("selector", ArgumentTypes.players())
                        .suggests((context, builder) -> builder.buildFuture())
                        .executes(context -> TargetSelector.fromSelector(context.getSource(),
                                        context.getArgument("selector", PlayerSelectorArgumentResolver.class), ctx)
                                .map(players -> exec.toggle(context.getSource(), players)).orElse(0)));
    }

    private int onSingle(CommandSourceStack source, String input) {
        // Mode is tested before Toggle, and both before any selector parsing. ModeResolver.parse
        // may run twice for one input.
        if (ModeResolver.parse(input) instanceof ModeResolver.Result.Mode mode) {
            Optional<List<Player>> targets = TargetSelector.self(
                    source, ctx, m -> m.getCore().getConsoleNeedsTarget());
            return targets.map(ts -> exec.set(source, mode.option(), ts)).orElse(0);
        }
        if (ModeResolver.parse(input) instanceof ModeResolver.Result.Toggle) {
            Optional<List<Player>> targets = TargetSelector.self(
                    source, ctx, m -> m.getCore().getConsoleNeedsTarget());
            return targets.map(ts -> exec.toggle(source, ts)).orElse(0);
        }

        PlayerSelectorArgumentResolver resolver;
        try {
            // Reparses the word with the players argument parser, so a plain player name becomes a
            // selector for that player. A word the parser rejects produces the invalid-input
            // error, which shows the word as typed.
            resolver = ArgumentTypes.players().parse(new StringReader(input));
        } catch (CommandSyntaxException ex) {
            return invalid(source, input);
        }

        Optional<List<Player>> targets = TargetSelector.fromSelector(
                source, resolver, ctx);
        return targets.map(ts -> exec.toggle(source, ts)).orElse(0);
    }

    private int onDouble(CommandSourceStack source, String firstToken,
                         PlayerSelectorArgumentResolver second) {
        Optional<List<Player>> targets = TargetSelector.fromSelector(
                source, second, ctx);
        // Targets are resolved before the first word is examined. An empty resolution therefore
        // returns 0 without an invalid-input error, even when the word itself is not a mode.
        if (targets.isEmpty()) {
            return 0;
        }
        if (ModeResolver.parse(firstToken) instanceof ModeResolver.Result.Mode mode) {
            return exec.set(source, mode.option(), targets.get());
        }
        if (ModeResolver.parse(firstToken) instanceof ModeResolver.Result.Toggle) {
            return exec.toggle(source, targets.get());
        }
        // Reached when the first word is neither a mode nor the toggle token; a player name is not
        // accepted in this position.
        return invalid(source, firstToken);
    }

    private int invalid(CommandSourceStack source, String input) {
        ctx.error(source, m -> m.getMode().getInvalid(), Map.of("input", input));
        // Always 0, so callers can return this value directly as the command result.
        return 0;
    }

    private void suggestInput(CommandSourceStack source, String prefix,
                              SuggestionsBuilder builder) {
        for (String s : ModeSuggestions.suggest(source, exec, prefix)) {
            builder.suggest(s);
        }
        // Only offer selector/name suggestions when the prefix could be a target,
        // so unrelated names don't bury the mode tokens.
        if (prefix.startsWith("@") || matchesOnlineName(prefix)) {
            for (String s : TargetSelector.suggestTargets(source, prefix)) {
                builder.suggest(s);
            }
        }
    }

    private boolean matchesOnlineName(String prefix) {
        // Without this guard, every name starts with "", so an empty prefix would count as a
        // match.
        if (prefix.isEmpty()) {
            return false;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The prefix has already been lowercased by getRemainingLowerCase, and names are
            // lowercased with Locale.ROOT to match, so the comparison ignores case.
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void suggestTargets(CommandSourceStack source, String prefix,
                                SuggestionsBuilder builder) {
        for (String s : TargetSelector.suggestTargets(source, prefix)) {
            builder.suggest(s);
        }
    }

    /** Static suggestion helpers usable without a StringArgumentType. */
    public static List<String> selectorOnly(CommandSourceStack source, String prefix) {
        // Returns the same list the targets argument offers, without adding any mode tokens.
        return TargetSelector.suggestTargets(source, prefix);
    }

    public static List<String> modeOnly(CommandSourceStack source, GameModeExecutor exec, String prefix) {
        // exec is passed through because ModeSuggestions receives the executor along with the
        // source and prefix.
        return ModeSuggestions.suggest(source, exec, prefix);
    }
}
