/*
 * Registers the plugin's whole Brigadier command tree during Paper's COMMANDS lifecycle event. The
 * handler builds the root literal, gives it a help action guarded by a permission, and attaches
 * the user, admin and mode subcommands through their own registrars. It then registers the root
 * under the configured aliases. After that, the mode registrar adds its standalone commands using
 * the same alias list. Nothing is built until register() is called and the event fires.
 */
package com.syvolor.jgamemode.core.commands;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.Reloader;
import com.syvolor.jgamemode.core.commands.admin.AdminCommandsRegistrar;
import com.syvolor.jgamemode.core.commands.mode.GameModeExecutor;
import com.syvolor.jgamemode.core.commands.mode.ModeCommandsRegistrar;
import com.syvolor.jgamemode.core.commands.user.UserCommandsRegistrar;
import com.syvolor.jgamemode.core.commands.user.help.HelpCommand;
import com.syvolor.jgamemode.core.configs.PluginConfig;
import com.syvolor.jgamemode.core.update.UpdateCheckService;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class CommandsRegistrar implements Bootstrap {
    private final LifecycleEventManager<Plugin> lifecycle;
    private final Reloader reloader;
    private final CommandContext commandContext;
    private final PluginMeta pluginMeta;
    private final PluginConfig pluginConfig;
    private final GameModeExecutor modeExecutor;
    private final UpdateCheckService updateChecks;
    private final Plugin plugin;

    public CommandsRegistrar(LifecycleEventManager<Plugin> lifecycle,
                             Reloader reloader,
                             CommandContext commandContext,
                             PluginMeta pluginMeta,
                             PluginConfig pluginConfig,
                             GameModeExecutor modeExecutor,
                             UpdateCheckService updateChecks,
                             Plugin plugin) {
        this.lifecycle = lifecycle;
        this.reloader = reloader;
        this.commandContext = commandContext;
        this.pluginMeta = pluginMeta;
        this.pluginConfig = pluginConfig;
        this.modeExecutor = modeExecutor;
        this.updateChecks = updateChecks;
        this.plugin = plugin;
    }

    @Override
    public void register() {
        // The tree is built inside the handler, so it is rebuilt from current config every time
        // the COMMANDS event fires, not once at construction.
        lifecycle.registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("jgamemode");
            // Aliases are computed inside the handler so that each build reflects the aliases
            // configured at that moment.
            List<String> hubAliases = rootAliases();

            // One HelpCommand is shared by the bare root command and the user subcommands, so both
            // show the same help.
            HelpCommand help = new HelpCommand(commandContext, pluginMeta.getVersion());
            // The root node has no requires() guard, so anyone can run the bare command. HELP is
            // checked here and answered with an error naming the missing permission. Returning 0
            // marks the failure; SINGLE_SUCCESS marks success.
            root.executes(context -> {
                if (!context.getSource().getSender().hasPermission(GameModePermissions.HELP)) {
                    Map<String, String> tags = Map.of("permission", GameModePermissions.HELP);
                    commandContext.error(context.getSource(), m -> m.getCore().getNoPermission(), tags);
                    return 0;
                }
                help.showHelp(context.getSource(), null);
                return Command.SINGLE_SUCCESS;
            });

            // Each sub-registrar attaches its subcommands to the same root builder. All of them
            // must run before root.build() below, or their nodes are left out.
            new UserCommandsRegistrar(root, commandContext, pluginMeta, updateChecks, help).register();
            new AdminCommandsRegistrar(root, commandContext, reloader, pluginConfig).register();
            ModeCommandsRegistrar modes = new ModeCommandsRegistrar(
                    root,
                    commandContext,
                    modeExecutor,
                    pluginConfig,
                    plugin,
                    plugin.getLogger());
            modes.register();

            // The description and aliases travel with the root node. The main name "jgamemode"
            // comes from the literal itself.
            event.registrar().register(root.build(), "JGameMode commands", hubAliases);
            // This runs after the root is registered and receives the alias list, which the mode
            // registrar can use alongside its own commands.
            modes.registerStandalone(event.registrar(), hubAliases);
        });
    }

    // Configured aliases, normalised and without the main command name.
    private List<String> rootAliases() {
        // Trims each alias, lowercases it and drops blanks, the main name and duplicates. For
        // example, [" JGM ", "jgm", "JGameMode", ""] becomes ["jgm"].
        return pluginConfig.getAliases().stream()
                .map(String::trim)
                .map(alias -> alias.toLowerCase(Locale.ROOT))
                .filter(alias -> !alias.isEmpty() && !"jgamemode".equals(alias))
                .distinct()
                .toList();
    }
}
