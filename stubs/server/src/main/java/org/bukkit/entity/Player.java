// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/** An online player: an operator holds every permission not set false for them. */
public class Player implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Operators get every permission not set here, ignoring plugin.yml defaults, which Bukkit
        // honours (a default of false denies operators too).
        return permissions.getOrDefault(permission, op);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return Server.offlineId(name);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public void sendMessage(Component message) {
        server.print(name, message);
    }

    @Override
    public void playSound(Sound sound) {
        server.print("[" + name + "] sound " + sound.name().asString() + " pitch " + sound.pitch()
                + " volume " + sound.volume());
    }
}
