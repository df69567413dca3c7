// Stand-in for Brigadier (not served by any registry here): a small working replacement with what JGameMode calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses either one word or the rest of the input.
 */
public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    /** One word of letters, digits and {@code _ - . +} only; any other character ends it. */
    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    /** All the rest of the input. */
    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String text = greedy ? reader.readRemaining() : reader.readUnquotedString();
        // An empty word or an empty rest throws here, while Brigadier's own parse returns the
        // empty text.
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected a string");
        }
        return text;
    }
}
