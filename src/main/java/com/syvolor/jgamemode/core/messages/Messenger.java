/*
 * Sends a parsed message template to a command sender. Delivery is skipped for a null sender or
 * blank template, and otherwise MessageParser does the parsing.
 */
package com.syvolor.jgamemode.core.messages;

import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

public final class Messenger {

    private final MessageParser messageParser;

    public Messenger(MessageParser messageParser) {
        this.messageParser = messageParser;
    }

    public void send(CommandSender sender, String rawMessage, Map<String, String> stringPlaceholders) {
        // Returning early here also avoids the parse work for messages that are disabled by being
        // set to empty.
        if (sender == null || rawMessage == null || rawMessage.isEmpty()) {
            return;
        }

        Component text = messageParser.parse(rawMessage, stringPlaceholders);
        sender.sendMessage(text);
    }

    public void send(CommandSender sender, String rawMessage) {
        send(sender, rawMessage, Map.of());
    }
}
