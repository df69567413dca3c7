/*
 * Provides the version subcommand, gated by jgamemode.version. onVersion sends the plugin version
 * with the formatted author list. For senders holding jgamemode.reload, it then adds an update
 * notice when the update service has a pending update.
 */
package com.syvolor.jgamemode.core.commands.user.version;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.update.UpdateAvailable;
import com.syvolor.jgamemode.core.update.UpdateCheckService;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.configuration.PluginMeta;

import java.util.Map;

public class VersionCommand {
    private final AuthorFormatter authorFormatter;
    private final CommandContext ctx;
    private final PluginMeta pluginMeta;
    private final UpdateCheckService updateChecks;

    public VersionCommand(
            AuthorFormatter authorFormatter, CommandContext ctx, PluginMeta pluginMeta, UpdateCheckService updateChecks) {
        this.authorFormatter = authorFormatter;
        this.ctx = ctx;
        this.pluginMeta = pluginMeta;
        this.updateChecks = updateChecks;
    }

    public LiteralArgumentBuilder<CommandSourceStack> node() {
        return Commands.literal("version")
                .requires(CommandContext.requiresPermission("jgamemode.version"))
                .executes(context -> {
                    this.onVersion(context.getSource());

                    return Command.SINGLE_SUCCESS;
                });
    }

    public void onVersion(CommandSourceStack source) {
        String version = this.pluginMeta.getVersion();
        String authors = authorFormatter.formatAuthors(this.pluginMeta.getAuthors());
        this.ctx.sendVersion(
                source,
                m -> m.getCore().getVersionSuccess(),
                Map.of("version", version, "authors", authors));
        // The notice is gated by jgamemode.reload rather than jgamemode.version, so players who
        // may only view the version never see it.
        if (source.getSender().hasPermission("jgamemode.reload")) {
            // An empty Optional sends nothing beyond the version line.
            this.updateChecks.pendingUpdate().ifPresent(update -> this.sendUpdateNotice(source, update));
        }
    }

    private void sendUpdateNotice(CommandSourceStack source, UpdateAvailable update) {
        // All four fields feed Map.of, which rejects null values, so each must be non-null or
        // building the tags throws.
        Map<String, String> tags = Map.of(
                "latest", update.latest(),
                "current", update.current(),
                "url", update.url(),
                "modrinth-url", update.modrinthUrl());
        this.ctx.sendMessage(source, m -> m.getCore().getUpdateAvailable(), tags);
    }
}
