/*
 * Attaches admin subcommands to a command-tree root that the caller supplies. At present, register
 * adds only the reload subcommand, built from the reloader, command context and plugin config
 * passed in. The caller must call register before the root builder is built into a command,
 * because then() changes only the builder.
 */
package com.syvolor.jgamemode.core.commands.admin;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.Reloader;
import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.commands.admin.reload.ReloadCommand;
import com.syvolor.jgamemode.core.configs.PluginConfig;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;

/** Wires all admin-namespace commands. */
public class AdminCommandsRegistrar implements Bootstrap {

    /**
     * This builder is shared with the caller, and register adds children to it in place instead of
     * building a separate tree.
     */
    private final LiteralArgumentBuilder<CommandSourceStack> root;
    private final CommandContext ctx;
    private final Reloader reloader;
    private final PluginConfig pluginConfig;

    public AdminCommandsRegistrar(LiteralArgumentBuilder<CommandSourceStack> root,
                                  CommandContext ctx, Reloader reloader,
                                  PluginConfig pluginConfig) {
        this.root = root;
        this.ctx = ctx;
        this.reloader = reloader;
        this.pluginConfig = pluginConfig;
    }

    @Override
    public void register() {
        root.then(new ReloadCommand(reloader, ctx, pluginConfig).node());
    }
}
