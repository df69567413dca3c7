/*
 * Builds the game mode commands in two layouts: register() adds children under the supplied root
 * literal, and registerStandalone() registers each enabled command as its own top-level root
 * through Paper's Commands registrar. Both layouts normalize configured aliases (trim, lowercase)
 * and drop any alias already in a shared set, which is seeded with the fixed hub labels. Channels
 * are processed in the order gm, gms, gmc, gma, gmsp, toggle, so when two channels configure the
 * same alias, the earlier one keeps it. Standalone roots also consult the live Bukkit command map
 * through claimLabel, and skip a label another owner holds after logging a warning.
 */
package com.syvolor.jgamemode.core.commands.mode;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.commands.CommandContext;
import com.syvolor.jgamemode.core.configs.PluginConfig;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public class ModeCommandsRegistrar implements Bootstrap {

    /**
     * Reserved labels: in both layouts, any configured alias equal to one of these is dropped,
     * even though reload, help and version are not registered here.
     */
    private static final Set<String> HUB_COMMANDS = Set.of("gm", "gms", "gmc", "gma", "gmsp", "gmt", "reload", "help", "version");

    /**
     * Used only by registerStandalone when singles are enabled. These labels are never placed in
     * the taken set, so claimLabel is their only guard.
     */
    private static final List<SingleRoot> SINGLES = List.of(
            new SingleRoot("s", GameModeOption.SURVIVAL),
            new SingleRoot("c", GameModeOption.CREATIVE),
            new SingleRoot("a", GameModeOption.ADVENTURE),
            new SingleRoot("sp", GameModeOption.SPECTATOR));

    /**
     * Parent literal that register() attaches hub children to; registerStandalone never touches
     * it.
     */
    private final LiteralArgumentBuilder<CommandSourceStack> root;
    private final CommandContext ctx;
    private final GameModeExecutor exec;
    private final PluginConfig pluginConfig;
    private final Plugin plugin;
    private final Logger logger;

    private record SingleRoot(String label, GameModeOption option) {}

    public ModeCommandsRegistrar(LiteralArgumentBuilder<CommandSourceStack> root,
                                 CommandContext commandContext, GameModeExecutor executor,
                                 PluginConfig pluginConfig, Plugin plugin, Logger logger) {
        this.root = root;
        this.ctx = commandContext;
        this.exec = executor;
        this.pluginConfig = pluginConfig;
        this.plugin = plugin;
        this.logger = logger;
    }

    @Override
    public void register() {
        Set<String> used = new HashSet<>(HUB_COMMANDS); // Keep track of every top-level hub label here

        GmCommand gm = new GmCommand(ctx, exec);
        root.then(gm.node("gm"));
        // The same command object builds the canonical gm node and one node per accepted alias. An
        // alias that was already consumed by the hub labels is silently left out.
        for (String alias : hubAliases(channels().getGm().getAliases(), used))
            root.then(gm.node(alias));

        // Direct mode shortcuts
        registerDirect("gms", GameModeOption.SURVIVAL, channels().getSurvival().getAliases(), used);
        registerDirect("gmc", GameModeOption.CREATIVE, channels().getCreative().getAliases(), used);
        registerDirect("gma", GameModeOption.ADVENTURE, channels().getAdventure().getAliases(), used);
        registerDirect("gmsp", GameModeOption.SPECTATOR, channels().getSpectator().getAliases(), used);

        ToggleCommand toggle = new ToggleCommand(ctx, exec);
        root.then(toggle.node("gmt"));

        for (String alias : hubAliases(channels().getToggle().getAliases(), used))
            root.then(toggle.node(alias));
        // Short "t" label, skipped if a configured alias already took it
        if (used.add("t"))
            root.then(toggle.node("t"));
    }

    // Standalone mode, every enabled command gets its own top-level root
    public void registerStandalone(Commands registrar, List<String> hubLabels) {
        // Seeding taken with the caller's hub labels, HUB_COMMANDS and "t" stops any standalone
        // alias from reusing them. The canonical root literals are checked only against the
        // command map.
        Set<String> taken = new HashSet<>(hubLabels);
        taken.addAll(HUB_COMMANDS);
        taken.add("t");

        // A disabled channel registers neither its root nor its aliases. Its aliases never enter
        // taken, so they stay available to later channels.
        if (channels().getGm().isEnabled())
            registerRoot(registrar, new GmCommand(ctx, exec).node("gm").build(),
                    "JGameMode gm command", channelAliases(channels().getGm().getAliases(), taken));

        registerChannelRoot(registrar, "gms", GameModeOption.SURVIVAL, channels().getSurvival(), taken);
        registerChannelRoot(registrar, "gmc", GameModeOption.CREATIVE, channels().getCreative(), taken);
        registerChannelRoot(registrar, "gma", GameModeOption.ADVENTURE, channels().getAdventure(), taken);
        registerChannelRoot(registrar, "gmsp", GameModeOption.SPECTATOR, channels().getSpectator(), taken);

        if (channels().getToggle().isEnabled()) {
            // "t" has no aliases; configured toggle aliases colliding with hub labels or earlier roots are skipped
            registerRoot(registrar, new ToggleCommand(ctx, exec).node("t").build(),
                    "JGameMode t command", List.of());
            // Both toggle roots are built from separate ToggleCommand instances that share ctx and
            // exec.
            registerRoot(registrar, new ToggleCommand(ctx, exec).node("gmt").build(),
                    "JGameMode toggle command", channelAliases(channels().getToggle().getAliases(), taken));
        }

        // Each single is registered with no aliases. A label already held by another plugin's
        // command drops only that single.
        if (pluginConfig.getSingles().isEnabled()) {
            for (SingleRoot single : SINGLES)
                registerRoot(registrar,
                        new DirectModeCommand(ctx, exec, single.option()).node(single.label()).build(),
                        "JGameMode " + single.label() + " command", List.of());
        }

        // Passing vanillaOk=true lets this take over a non-plugin command such as the built-in
        // /gamemode, while a label held by another plugin still blocks it. The node is registered
        // directly because registerRoot would reject the vanilla owner.
        if (pluginConfig.isOverrideVanillaCommand() && claimLabel("gamemode", true)) {
            registrar.register(new GmCommand(ctx, exec).node("gamemode").build(),
                    "JGameMode gamemode override", List.of());
            logger.info("Vanilla /gamemode is routed through JGameMode.");
        }
    }

    /**
     * Hub counterpart of registerChannelRoot. The canonical label is always attached, whether or
     * not the channel is enabled, and only the aliases are filtered through used.
     */
    private void registerDirect(String label, GameModeOption option, List<String> aliases, Set<String> used) {
        DirectModeCommand command = new DirectModeCommand(ctx, exec, option);
        root.then(command.node(label));
        for (String alias : hubAliases(aliases, used))
            root.then(command.node(alias));
    }

    private void registerChannelRoot(Commands registrar, String label, GameModeOption option,
                                     PluginConfig.Channel channel, Set<String> taken) {
        if (!channel.isEnabled()) return;
        registerRoot(registrar, new DirectModeCommand(ctx, exec, option).node(label).build(),
                "JGameMode " + label + " command", channelAliases(channel.getAliases(), taken));
    }

    // The root literal is the canonical name so it is `/gms` not `/gm s`
    private void registerRoot(Commands registrar, LiteralCommandNode<CommandSourceStack> node,
                              String description, List<String> aliases) {
        // Aliases have already been added to taken before this call, because channelAliases runs
        // as an argument. If the canonical literal is refused here, the whole root is dropped, yet
        // those aliases stay reserved.
        if (!claimLabel(node.getLiteral(), false)) return;
        List<String> free = new ArrayList<>();
        // Each alias is claimed separately, so a conflicting alias is skipped with its own warning
        // while the rest are still registered.
        for (String alias : aliases) if (claimLabel(alias, false)) free.add(alias);
        registrar.register(node, description, free);
    }

    private boolean claimLabel(String label, boolean vanillaOk) {
        // Looks up whatever the command map holds at this moment; a null result means the label is
        // free.
        Command existing = Bukkit.getCommandMap().getCommand(label);
        if (existing == null) return true;
        // Labels already owned by this plugin can be claimed again
        if (existing instanceof PluginCommand pluginCommand && pluginCommand.getPlugin().equals(plugin))
            return true;
        // Reached only for the gamemode override. Any owner that is not a PluginCommand is treated
        // as replaceable.
        if (vanillaOk && !(existing instanceof PluginCommand))
            return true;
        logger.warning("Command label '/" + label + "' is already registered by " + describe(existing)
                + "; skipping JGameMode's '/" + label + "' root.");
        return false;
    }

    private String describe(Command existing) {
        if (existing instanceof PluginCommand pluginCommand)
            return "the plugin '" + pluginCommand.getPlugin().getName() + "'";
        return "another command source";
    }

    private PluginConfig.Commands channels() {
        return pluginConfig.getCommands();
    }

    /**
     * Set.add returns false for a duplicate, so " GMX" and "gmx" collapse into one accepted alias,
     * and blank entries are ignored. Accepted aliases stay in used for every later channel.
     */
    private List<String> hubAliases(List<String> configured, Set<String> used) {
        List<String> accepted = new ArrayList<>();
        for (String raw : configured) {
            String alias = raw.trim().toLowerCase(Locale.ROOT);
            if (!alias.isEmpty() && used.add(alias)) accepted.add(alias);
        }
        return accepted;
    }

    /**
     * Works like hubAliases but against taken. Because add mutates the set, an accepted alias is
     * reserved even if registerRoot later drops it.
     */
    private List<String> channelAliases(List<String> configured, Set<String> taken) {
        List<String> accepted = new ArrayList<>();
        for (String raw : configured) {
            String alias = raw.trim().toLowerCase(Locale.ROOT);
            if (!alias.isEmpty() && taken.add(alias)) accepted.add(alias);
        }
        return accepted;
    }
}
