/*
 * Holds the shared objects every command needs and sends feedback through them. Each method picks
 * a message from MessagesConfig with the caller's selector function. It sends that message with
 * placeholders through the Messenger and then plays the sound from SoundsConfig that fits the
 * outcome. The static helpers build Brigadier requires() predicates from permission nodes.
 */
package com.syvolor.jgamemode.core.commands;

import com.syvolor.jgamemode.core.messages.MessagesConfig;
import com.syvolor.jgamemode.core.messages.Messenger;
import com.syvolor.jgamemode.core.sounds.SoundPlayer;
import com.syvolor.jgamemode.core.sounds.SoundsConfig;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.bukkit.command.CommandSender;

public record CommandContext(MessagesConfig messages, SoundsConfig sounds, Messenger messenger, SoundPlayer soundPlayer) {
    /**
     * Passes only if the sender holds every listed node. With no nodes given, the loop never runs
     * and the check passes.
     */
    public static Predicate<CommandSourceStack> requiresPermission(String... permissions) {
        return source -> {
            for (String permission : permissions) {
                if (!source.getSender().hasPermission(permission)) {
                    return false;
                }
            }
            return true;
        };
    }

    /**
     * Passes as soon as one listed node is held. With no nodes given, it always fails.
     */
    public static Predicate<CommandSourceStack> requiresAnyPermission(String... permissions) {
        return source -> {
            for (String permission : permissions) {
                if (source.getSender().hasPermission(permission)) {
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Reply to the command's own sender, followed by the neutral sound.
     */
    public void send(CommandSourceStack source, Function<MessagesConfig, String> messageSelector, Map<String, String> placeholders) {
        messenger.send(source.getSender(), messageSelector.apply(messages), placeholders);
        soundPlayer.play(source.getSender(), sounds.getNeutral());
    }

    /**
     * Like send, but aimed at any sender, such as a player affected by someone else's command.
     */
    public void notify(CommandSender target, Function<MessagesConfig, String> messageSelector, Map<String, String> placeholders) {
        messenger.send(target, messageSelector.apply(messages), placeholders);
        soundPlayer.play(target, sounds.getNeutral());
    }

    /**
     * Same message path as send, but plays the reload sound.
     */
    public void sendReload(CommandSourceStack source, Function<MessagesConfig, String> messageSelector, Map<String, String> placeholders) {
        messenger.send(source.getSender(), messageSelector.apply(messages), placeholders);
        soundPlayer.play(source.getSender(), sounds.getReload());
    }

    /**
     * Same message path as send, but plays the version sound.
     */
    public void sendVersion(CommandSourceStack source, Function<MessagesConfig, String> messageSelector, Map<String, String> placeholders) {
        messenger.send(source.getSender(), messageSelector.apply(messages), placeholders);
        soundPlayer.play(source.getSender(), sounds.getVersion());
    }

    /**
     * Plays only a sound. The help text itself is sent elsewhere.
     */
    public void playHelp(CommandSourceStack source) {
        soundPlayer.play(source.getSender(), sounds.getHelp());
    }

    /**
     * Failure reply, followed by the error sound.
     */
    public void error(CommandSourceStack source, Function<MessagesConfig, String> messageSelector, Map<String, String> placeholders) {
        messenger.send(source.getSender(), messageSelector.apply(messages), placeholders);
        soundPlayer.play(source.getSender(), sounds.getError());
    }

    /**
     * Sends the message without any sound.
     */
    public void sendMessage(CommandSourceStack source, Function<MessagesConfig, String> messageSelector, Map<String, String> placeholders) {
        messenger.send(source.getSender(), messageSelector.apply(messages), placeholders);
    }

}
