/*
 * Builds and prints the console banner shown at startup. lines() composes the text using legacy
 * section-sign formatting codes. print() wraps those lines in blank padding and turns each one
 * into an Adventure Component before handing it to the supplied consumer.
 */
package com.syvolor.jgamemode.core;

import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public final class StartupBanner {
    /**
     * Number of empty lines printed before and after the banner text.
     */
    private static final int PADDING_LINES = 2;

    private static final String BRAND = "\u00a76";
    private static final String MODRINTH_URL = "https://modrinth.example/project/sample-plugin";
    private static final String DISCORD_URL = "https://discord.example/invite/sample-invite";
    private static final String GITHUB_URL = "https://github.example/sample-user/sample-plugin";

    private StartupBanner() {
    }

    /**
     * Returns four lines: a title, then the three project links. The list is immutable.
     */
    public static List<String> lines(String name,
                                     String version,
                                     boolean updateAvailable) {
        // The update note is added only when updateAvailable is true; otherwise the title ends
        // after "enabled".
        String title = BRAND + "\u00A7l" + name
                + " \u00A78v" + version
                + " \u00A77enabled"
                + (updateAvailable ? " \u00A7e(update available)" : "");

        return List.of(
                title,
                "\u00A78\u00BB \u00A77Modrinth: \u00A7f" + MODRINTH_URL,
                "\u00A78\u00BB \u00A77Discord: \u00A7f" + DISCORD_URL,
                "\u00A78\u00BB \u00A77GitHub: \u00A7f" + GITHUB_URL);
    }

    /**
     * Taking a Consumer lets the caller choose the output, for example the console sender's
     * sendMessage.
     */
    public static void print(Consumer<Component> console,
                             String name,
                             String version,
                             boolean updateAvailable) {
        for (int index = 0; index < PADDING_LINES; index++) {
            console.accept(Component.empty());
        }

        for (String line : lines(name, version, updateAvailable)) {
            // legacySection() reads the section-sign codes in each line as formatting, so they do
            // not print as literal characters.
            console.accept(LegacyComponentSerializer.legacySection().deserialize(line));
        }

        for (int index = 0; index < PADDING_LINES; index++) {
            console.accept(Component.empty());
        }
    }
}
