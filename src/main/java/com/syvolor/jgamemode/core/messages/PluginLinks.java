/*
 * Supplies the project's link shorthands as ready-made MiniMessage markup. Each shorthand expands
 * to a coloured label that opens its URL when clicked and shows a coloured tip on hover.
 * MessageParser substitutes these after colour tokens.
 */
package com.syvolor.jgamemode.core.messages;

import java.util.Map;

public final class PluginLinks {

    public static final String MODRINTH_URL = "https://modrinth.example/project/sample-plugin";
    public static final String GITHUB_URL = "https://code.example/sample/SamplePlugin";
    public static final String DISCORD_URL = "https://chat.example/invite/sample";
    public static final String DONATE_URL = "https://donate.example/sample";

    private static final String MODRINTH_COLOR = "<#5ae663>";
    private static final String GITHUB_COLOR = "<#5a88e6>";
    private static final String DISCORD_COLOR = "<#6258f2>";
    private static final String DONATE_COLOR = "<#ff5e5b>";

    private PluginLinks() {
    }

    /** Placeholder shorthands mapped to their rendered, clickable MiniMessage components. */
    public static Map<String, String> placeholders() {
        // A new immutable map is built on each call. Its iteration order is unspecified, which
        // does no harm because no key is contained in another.
        return Map.of(
                "{modrinth}", link(MODRINTH_URL, MODRINTH_COLOR, "Modrinth", "Open on Modrinth"),
                "{github}", link(GITHUB_URL, GITHUB_COLOR, "GitHub", "Open on GitHub"),
                "{discord}", link(DISCORD_URL, DISCORD_COLOR, "Discord", "Join the Discord"),
                "{donate}", link(DONATE_URL, DONATE_COLOR, "Donate", "Support on Ko-fi")
        );
    }

    /**
     * Builds a MiniMessage link that opens the url on click and shows the coloured tip on hover.
     */
    private static String link(String url, String color, String label, String tip) {
        // For example, label "GitHub" with tip "Open on GitHub" gives click-wrapped hover text of
        // colour plus tip, and visible text of colour plus label.
        return "<click:open_url:'" + url + "'><hover:show_text:'" + color + tip + "'>"
                + color + label + "</hover></click>";
    }
}
