/*
 * Builds a Brigadier literal, under whatever label the caller passes, that toggles game mode
 * either for the sender or for the players a selector names. Both paths resolve their targets
 * through TargetSelector and hand the list to exec.toggle, and the whole literal requires
 * jgamemode.use.
 */
package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.selectors.TargetSelector;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.command.brigadier.argument.ArgumentTypes;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;

public class ToggleCommand {

    private final CommandContext ctx;
    private final GameModeExecutor exec;

    public ToggleCommand(CommandContext ctx, GameModeExecutor exec) {
        this.ctx = ctx;
        this.exec = exec;
    }

    // <cmd>
    // <cmd> <targets>
    public LiteralArgumentBuilder<CommandSourceStack> node(String label) {
        return Commands.literal(label)
                .requires(CommandContext.requiresPermission("jgamemode.use"))
                .executes(context -> {
                    // With no argument the sender is the target. The lambda chooses which
                    // configured message is sent when the sender has no player to target, such as
                    // console.
                    Optional<List<Player>> targets = TargetSelector.self(context.getSource(),
                            ctx, message -> message.getCore().getConsoleNeedsTarget());
                    // An empty Optional means the targets could not be resolved, and the command
                    // returns 0. Otherwise exec.toggle's return value becomes the command result.
                    return targets.map(players -> exec.toggle(context.getSource(), players)).orElse(0);
                })
                .then(Commands.argument("targets", ArgumentTypes.players())
                        .suggests((context, builder) -> {
                            // TargetSelector supplies the suggestions from the lowercased
                            // remaining input instead of the argument type's own player
                            // suggestions.
                            for (String candidate : TargetSelector.suggestTargets(
                                    context.getSource(), builder.getRemainingLowerCase()))
                                builder.suggest(candidate);
                            return builder.buildFuture();
                        })
                        .executes(context -> {
                            PlayerSelectorArgumentResolver selector = context.getArgument("targets",
                                    PlayerSelectorArgumentResolver.class);
                            // The raw selector is resolved through TargetSelector with ctx rather
                            // than directly. An empty result again yields 0 without calling
                            // exec.toggle.
                            Optional<List<Player>> targets = TargetSelector.fromSelector(
                                    context.getSource(), selector, ctx);
                            return targets.map(players ->
                                    exec.toggle(context.getSource(), players)).orElse(0);
                        }));
    }

}
