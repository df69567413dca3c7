/*
 * Defines the reload subcommand. node() builds the permission-gated literal, and onReload times
 * Reloader.reloadAll, then reports success or failure with the elapsed milliseconds. Afterwards it
 * compares two snapshots of the command-registration settings, one taken before the reload and one
 * after. If they differ, it also sends a restart-required message.
 */
package com.syvolor.jgamemode.core.commands.admin.reload;

import com.syvolor.jgamemode.core.Reloader;
import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.configs.PluginConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.List;
import java.util.Map;

/** {@code reload} subcommand — guarded by {@code jgamemode.reload}. */
public class ReloadCommand {

    private final Reloader reloader;
    private final CommandContext ctx;
    private final PluginConfig pluginConfig;

    public ReloadCommand(Reloader reloader, CommandContext ctx, PluginConfig pluginConfig) {
        this.reloader = reloader;
        this.ctx = ctx;
        this.pluginConfig = pluginConfig;
    }

    public LiteralArgumentBuilder<CommandSourceStack> node() {
        return Commands.literal("reload")
                .requires(CommandContext.requiresPermission("jgamemode.reload"))
                .executes(context -> {
                    onReload(context.getSource());
                    return Command.SINGLE_SUCCESS;
                });
    }

    public void onReload(CommandSourceStack source) {
        // snapshot() reads pluginConfig at the moment of the call, so it has to run before
        // reloadAll to capture the old settings; taken afterwards, both snapshots would match.
        RegistrationSnapshot before = snapshot();
        // The time covers only reloadAll, measured by wall clock: a start of 1000 and an end of
        // 1042 gives the tag "42".
        long start = System.currentTimeMillis();
        boolean ok = reloader.reloadAll();
        long time = System.currentTimeMillis() - start;
        if (ok) {
            ctx.sendReload(source, m -> m.getCore().getReloadSuccess(),
                    Map.of("time", String.valueOf(time)));
        } else {
            ctx.error(source, m -> m.getCore().getReloadFailure(),
                    Map.of("time", String.valueOf(time)));
        }
        // Command registration settings changed: they only take effect after a restart.
        if (!snapshot().equals(before)) {
            ctx.sendMessage(source, m -> m.getCore().getReloadRestartRequired(), Map.of());
        }
    }

    /**
     * List.copyOf gives an unmodifiable list, so later changes to the config's alias list cannot
     * alter a saved snapshot. Record equality compares all nine components, so reordering aliases
     * also counts as a change.
     */
    private RegistrationSnapshot snapshot() {
        PluginConfig.Commands commands = pluginConfig.getCommands();
        return new RegistrationSnapshot(
                List.copyOf(pluginConfig.getAliases()),
                pluginConfig.isOverrideVanillaCommand(),
                channel(commands.getGm()),
                channel(commands.getSurvival()),
                channel(commands.getCreative()),
                channel(commands.getAdventure()),
                channel(commands.getSpectator()),
                channel(commands.getToggle()),
                pluginConfig.getSingles().isEnabled());
    }

    /**
     * Flattens a channel into one string so that equality covers both the flag and the aliases.
     * For example, an enabled channel with aliases gmc and creative becomes "true|[gmc,
     * creative]".
     */
    private static String channel(PluginConfig.Channel channel) {
        return channel.isEnabled() + "|" + List.copyOf(channel.getAliases());
    }

    private record RegistrationSnapshot(List<String> aliases, boolean overrideVanilla, String gm,
                                        String survival, String creative, String adventure,
                                        String spectator, String toggle, boolean singles) {}
}
