// Stand-in for Paper's server API (not served by any registry here): only what JGameMode calls.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ArgumentTypes {
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]{1,16}");

    private ArgumentTypes() {
    }

    /**
     * @a (everyone online), @p (the sending player, else the first online), @r (one at random),
     * @s (the sending player) or a player name. A malformed token fails here, at parse; a name
     * that nobody online has fails at resolve.
     */
    public static ArgumentType<PlayerSelectorArgumentResolver> players() {
        return reader -> {
            String token = reader.readWord();
            switch (token) {
                case "@a":
                    return source -> List.copyOf(Bukkit.getOnlinePlayers());
                case "@s":
                    return source -> source.getSender() instanceof Player self ? List.of(self) : List.of();
                case "@p":
                    return source -> source.getSender() instanceof Player self
                            ? List.of(self) : Bukkit.getOnlinePlayers().stream().limit(1).toList();
                case "@r":
                    return source -> {
                        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
                        Collections.shuffle(online);
                        return online.stream().limit(1).toList();
                    };
                default:
                    if (!NAME.matcher(token).matches()) {
                        throw new CommandSyntaxException("Invalid name or selector: " + token);
                    }
                    return source -> {
                        Player player = Bukkit.getServer().getPlayer(token);
                        if (player == null) {
                            throw new CommandSyntaxException("No player was found");
                        }
                        return List.of(player);
                    };
            }
        };
    }
}
