/*
 * Builds the command node for one fixed game mode under a label chosen by the caller. With no
 * argument, the sender is the target; with a targets argument, the selector is resolved into
 * players. Both paths pass the players to GameModeExecutor.set, which checks permissions again,
 * changes the modes and sends feedback. Target suggestions come from
 * TargetSelector.suggestTargets, using the lowercased remaining input.
 */
package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.GameModePermissions;
import com.syvolor.jgamemode.core.commands.selectors.TargetSelector;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;

/**
 * Per-mode command that sets one fixed game mode.
 * Optional target argument = {@code PlayerSelectorArgumentResolver}.
 */
public class DirectModeCommand {

    private final CommandContext ctx;
    private final GameModeExecutor exec;
    private final GameModeOption option;

    public DirectModeCommand(CommandContext ctx, GameModeExecutor exec, GameModeOption option) {
        this.ctx = ctx;
        this.exec = exec;
        this.option = option;
    }

    public LiteralArgumentBuilder<CommandSourceStack> node(String label) {
        return Commands.literal(label)
                .requires(CommandContext.requiresPermission("jgamemode.use",
                        GameModePermissions.modeNode(option)))
                .executes(context -> {
                    Optional<List<Player>> targets = TargetSelector.self(
                            context.getSource(), ctx,
                            m -> m.getCore().getConsoleNeedsTarget());
                    // An empty Optional means no usable target, and returning 0 marks the command
                    // as unsuccessful to Brigadier; otherwise the result of set is returned.
                    return targets
                            .map(players -> exec.set(context.getSource(), option, players))
                            .orElse(0);
                })
                .then(Commands.argument("targets", ArgumentTypes.players())
                        .suggests((context, builder) -> {
                            // The remaining text is lowercased before it reaches suggestTargets,
                            // so matching there does not depend on how the player typed the case.
                            for (String s : TargetSelector.suggestTargets(context.getSource(),
                                    builder.getRemainingLowerCase())) {
                                builder.suggest(s);
                            }
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            PlayerSelectorArgumentResolver resolver =
                                    context.getArgument("targets", PlayerSelectorArgumentResolver.class);
                            // The selector is resolved through TargetSelector instead of being
                            // read directly, so selector handling matches the no-argument path's
                            // Optional contract.
                            Optional<List<Player>> targets = TargetSelector.fromSelector(
                                    context.getSource(), resolver, ctx);
                            return targets
                                    .map(players -> exec.set(context.getSource(), option, players))
                                    .orElse(0);
                        }));
    }
}
