/*
 * Turns a raw message template into an Adventure component. Placeholders are replaced in a fixed
 * order: the prefix, then the caller's values, then colour and link tokens, then PlaceholderAPI.
 * After that, literal backslash-n becomes a line break and MiniMessage parses the result.
 * PluginConfig supplies the colours and MessagesConfig the prefix, and both are read on every
 * call, so changed config values take effect immediately.
 */
package com.syvolor.jgamemode.core.messages;

import com.syvolor.jgamemode.core.configs.PluginConfig;

import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;

public final class MessageParser {

    /**
     * One shared, stateless MiniMessage instance handles both escaping caller values and final
     * deserialisation.
     */
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private final PluginConfig pluginConfig;
    private final MessagesConfig messagesConfig;

    public MessageParser(PluginConfig pluginConfig, MessagesConfig messagesConfig) {
        this.pluginConfig = pluginConfig;
        this.messagesConfig = messagesConfig;
    }

    public Component parse(String rawString, Map<String, String> stringPlaceholders) {
        // Null and empty input both give an empty text component instead of failing.
        if (rawString == null || rawString.isEmpty()) {
            return Component.text("");
        }

        String text = rawString;

        // The prefix goes in first so any colour or link tokens inside it are still resolved
        // further down.
        text = text.replace("{prefix}", messagesConfig.getPrefix());

        if (stringPlaceholders != null && !stringPlaceholders.isEmpty()) {
            for (Map.Entry<String, String> entry : stringPlaceholders.entrySet()) {
                String key = entry.getKey();
                // Wrap bare keys in braces unless the key already has them.
                if (!key.startsWith("{") || !key.endsWith("}")) {
                    key = "{" + key + "}";
                }
                String value = entry.getValue();
                // Escaping tags makes a value such as "<red>" show literally instead of
                // recolouring the message. A null value prints as the word null. For example, key
                // "time" with value "42" turns "{time}ms" into "42ms".
                text = text.replace(key, value == null ? "null" : MINI_MESSAGE.escapeTags(value));
            }
        }

        // Colour references resolve before PlaceholderAPI and MiniMessage parsing.
        text = resolveColors(text);

        if (isPapiEnabled()) {
            // No player is passed, so only placeholders that need no player context can expand.
            text = PlaceholderAPI.setPlaceholders(null, text);
        }

        // A literal backslash-n in the config means a line break.
        text = text.replace("\\n", "\n");

        // Unknown braces tokens left in the text are not MiniMessage tags, so they stay as visible
        // text.
        return MINI_MESSAGE.deserialize(text);
    }

    /**
     * Replaces colour references with their configured MiniMessage values and expands the link shorthands
     * into clickable Modrinth/GitHub/Discord/Donate components.
     */
    private String resolveColors(String text) {
        PluginConfig.Colors colors = pluginConfig.getColors();
        // When no colour section is loaded, both colour and link tokens are left unreplaced.
        if (colors == null) {
            return text;
        }
        text = text.replace("{plain}", colors.getPlainColor())
                .replace("{brand}", colors.getBrandColor())
                .replace("{hl}", colors.getHighlightColor())
                .replace("{error}", colors.getErrorColor());

        // Links expand after colours, so the tags they add are never scanned for colour tokens.
        for (Map.Entry<String, String> link : PluginLinks.placeholders().entrySet()) {
            text = text.replace(link.getKey(), link.getValue());
        }
        return text;
    }

    private boolean isPapiEnabled() {
        // This is checked on every parse, so it follows PlaceholderAPI being enabled or disabled
        // at runtime.
        return Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
    }
}
