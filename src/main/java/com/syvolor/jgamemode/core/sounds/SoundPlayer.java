/*
 * Turns a configured sound entry into an Adventure sound on the master source and plays it when
 * the sender is a player and the entry is enabled. The key is parsed on every call, so an edited
 * sounds.yml takes effect without rebuilding this object.
 */
package com.syvolor.jgamemode.core.sounds;

import java.util.logging.Logger;

import net.kyori.adventure.key.InvalidKeyException;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Plays a configured sound to a player. Other senders, such as the console, hear nothing.
 */
public final class SoundPlayer {
    private final Logger logger;

    public SoundPlayer(Logger logger) {
        this.logger = logger;
    }

    public void play(CommandSender sender, SoundsConfig.Sound sound) {
        if (!(sender instanceof Player player) || !sound.isEnabled()) {
            return;
        }
        try {
            // Key.key reads text without a namespace in the default minecraft namespace, so
            // "block.ancient_debris.break" plays as "minecraft:block.ancient_debris.break".
            player.playSound(Sound.sound(Key.key(sound.getSound()), Sound.Source.MASTER, sound.getVolume(), sound.getPitch()));
        } catch (InvalidKeyException exception) {
            // A malformed key in sounds.yml is reported, never thrown into the command.
            logger.warning("Invalid sound key '" + sound.getSound() + "' in sounds.yml: " + exception.getMessage());
        }
    }
}
