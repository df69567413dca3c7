package com.syvolor.jgamemode.core.commands.mode;

import java.util.Locale;
import java.util.Optional;

/**
 * Canonicalizes the textual form a player typed into a {@link GameModeOption}.
 */

public final class ModeResolver {

    public sealed interface Result {

        record Mode(GameModeOption option) implements Result {}
        record Toggle() implements Result {}
        record Invalid() implements Result {}
    }

    private ModeResolver() {}

    // Argument may be an exact token (full key, shorthand, numeric id), a prefix of
    // the keyword "toggle", or a substring of a mode key, everything else is `Result.Invalid`.
    public static Result parse(String raw) {
        // Null, empty or whitespace-only input is always Invalid.
        if (raw == null || raw.isBlank()) return new Result.Invalid();
        String token = raw.trim().toLowerCase(Locale.ROOT);

        // Exact matches are checked first, so they win over the toggle-prefix and substring rules.
        for (GameModeOption option : GameModeOption.values())
            if (token.equals(option.shorthand()) || token.equals(option.number())
                    || token.equals(option.key()))
                return new Result.Mode(option);

        // Any prefix of "toggle" counts, so "t" and "tog" both resolve to Toggle when no exact
        // token matched first.
        if ("toggle".startsWith(token)) return new Result.Toggle();

        // Fuzzy fallback: first key that contains the token as a substring
        for (GameModeOption option : GameModeOption.values()) {
            // When the token occurs in several keys, the enum declaration order picks the winner.
            if (option.key().contains(token)) {
                return new Result.Mode(option);
            }
        }

        return new Result.Invalid();
    }

    /**
     * Convenience narrower that maps {@link Result.Mode} to its
     * {@link GameModeOption}, and anything else to `Optional.empty()`.
     */
    public static Optional<GameModeOption> parseMode(String raw) {
        if (parse(raw) instanceof Result.Mode mode) return Optional.of(mode.option());
        return Optional.empty();
    }
}
