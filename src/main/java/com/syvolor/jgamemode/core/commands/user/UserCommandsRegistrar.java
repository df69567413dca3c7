/*
 * Attaches the user-level help and version subcommands to the shared root command builder during
 * bootstrap.
 */
package com.syvolor.jgamemode.core.commands.user;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.user.help.HelpCommand;
import com.syvolor.jgamemode.core.commands.user.version.AuthorFormatter;
import com.syvolor.jgamemode.core.commands.user.version.VersionCommand;
import com.syvolor.jgamemode.core.update.UpdateCheckService;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.plugin.configuration.PluginMeta;

public class UserCommandsRegistrar implements Bootstrap {
    /**
     * The root builder is changed in place, so register must run before that builder is built for
     * these nodes to appear.
     */
    private final LiteralArgumentBuilder<CommandSourceStack> root;
    private final CommandContext ctx;
    private final PluginMeta pluginMeta;
    private final UpdateCheckService updateChecks;
    private final HelpCommand help;

    public UserCommandsRegistrar(
            LiteralArgumentBuilder<CommandSourceStack> root,
            CommandContext commandContext,
            PluginMeta pluginMeta,
            UpdateCheckService updateChecks,
            HelpCommand help) {
        this.root = root;
        this.ctx = commandContext;
        this.pluginMeta = pluginMeta;
        this.updateChecks = updateChecks;
        this.help = help;
    }

    @Override
    public void register() {
        root.then(help.node());
        // The help node comes from the injected HelpCommand. A VersionCommand with a fresh
        // AuthorFormatter is created on every register call from the stored context, plugin
        // metadata and update service.
        root.then(new VersionCommand(new AuthorFormatter(), this.ctx, this.pluginMeta, this.updateChecks).node());
    }
}
