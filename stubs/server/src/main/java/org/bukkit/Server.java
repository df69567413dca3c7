// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandMap;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server's state: online players, plug-ins, commands, tasks, and where its output goes. */
public class Server {
    private final Consumer<String> out;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandMap commandMap = new CommandMap();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, Player> players = new LinkedHashMap<>();

    public Server(Consumer<String> out) {
        this.out = out;
    }

    /** Offline-mode identity: a name always gets the same UUID. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void print(String line) {
        out.accept(line);
    }

    /** Prints a message as plain text, each of its lines tagged with the receiver's name. */
    public void print(String receiver, Component message) {
        for (String line : PlainTextComponentSerializer.plainText().serialize(message).split("\n", -1)) {
            print("[" + receiver + "] " + line);
        }
    }

    public void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(Locale.ROOT), player);
    }

    /** The online player of that name, in any case, or null. */
    public Player getPlayer(String name) {
        // Only an exact name, in any case, is found here, whereas Bukkit's getPlayer also matches
        // a unique name prefix.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        if (online != null) {
            return online;
        }
        UUID id = offlineId(name);
        return new OfflinePlayer() {
            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public String getName() {
        return "ExampleServer";
    }

    public String getVersion() {
        return "stand-in";
    }

    /**
     * Always false, as if online-mode were off, whereas Paper reads this from server.properties.
     */
    public boolean getOnlineMode() {
        return false;
    }
}
