/*
 * Provides the help subcommand, gated by jgamemode.help, in a bare form and a form with a
 * free-text query. Both forms call showHelp. showHelp calls ctx.playHelp, sends a header carrying
 * the version, then sends one formatted line for each fixed entry that matches the query and is
 * visible to the sender. The entry list is rebuilt on each call and holds no state.
 */
package com.syvolor.jgamemode.core.commands.user.help;

import com.syvolor.jgamemode.core.commands.CommandContext;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.List;
import java.util.Map;

public class HelpCommand {
    private final CommandContext ctx;
    private final String version;

    public HelpCommand(CommandContext ctx, String version) {
        this.ctx = ctx;
        this.version = version;
    }

    public LiteralArgumentBuilder<CommandSourceStack> node() {
        return Commands.literal("help")
                .requires(CommandContext.requiresPermission("jgamemode.help"))
                .executes(context -> {
                    // The bare form passes a null query to HelpEntry.matching.
                    showHelp(context.getSource(), null);

                    return Command.SINGLE_SUCCESS;
                }).then(Commands.argument("query", StringArgumentType.greedyString())
                        .executes(context -> {
                            // greedyString takes the rest of the input, spaces included, so "/jgm
                            // help gamemode toggle" gives the query "gamemode toggle".
                            showHelp(context.getSource(), StringArgumentType.getString(context, "query"));

                            return Command.SINGLE_SUCCESS;
                        }));
    }

    public void showHelp(CommandSourceStack source, String query) {
        // playHelp and the header run before any filtering, so they are sent even when no entry
        // matches or none is visible.
        this.ctx.playHelp(source);
        this.ctx.sendMessage(source, m -> m.getCore().getHelpHeader(), Map.of("version", this.version));
        // Query matching happens first, then each remaining entry is checked with visibleTo
        // against the sender; list order is kept in the output.
        HelpEntry.matching(this.entries(), query).stream()
                .filter(entry -> entry.visibleTo(source.getSender()))
                .forEach(entry -> this.ctx.sendMessage(
                        source,
                        m -> m.getCore().getHelpEntryFormat(),
                        Map.of("syntax", entry.syntax(), "description", entry.description())));

    }

    /**
     * The first entry is built without a permission argument; every other entry passes a
     * permission string as its third argument.
     */
    private List<HelpEntry> entries() {
        return List.of(
                new HelpEntry("/jgm help [query]", "Shows this help menu."),
                new HelpEntry("/jgm version", "Shows the plugin version.", "jgamemode.version"),
                new HelpEntry(
                        "/gm [<mode>|toggle] [targets]",
                        "Sets gamemode, toggles without a mode.",
                        "jgamemode.use"),
                new HelpEntry("/gms|c|a|sp [targets]", "Switches directly to a gamemode.", "jgamemode.use"),
                new HelpEntry("/gmt [targets]", "Toggles between spectator and the last mode.", "jgamemode.use"),
                new HelpEntry("/t [targets]", "Toggles between spectator and the last mode.", "jgamemode.use"),
                new HelpEntry(
                        "/gamemode [<mode>|toggle] [targets]",
                        "Vanilla gamemode through this plugin.",
                        "jgamemode.use"),
                new HelpEntry("/jgm reload", "Reloads the plugin configuration.", "jgamemode.reload"));
    }
}
