package com.syvolor.jgamemode.core.commands.selectors;

import java.util.List;
import java.util.Locale;

/**
 * Filters a candidate list down to those beginning with a typed prefix, comparing lower-cased text
 * under Locale.ROOT so the result does not depend on the server's locale.
 */
public final class ValueSuggestions {
    private ValueSuggestions() {
    }

    /** The candidates that start with the prefix, ignoring case, in their order. */
    public static List<String> suggest(List<String> candidates, String prefix) {
        // A null prefix becomes empty, which every candidate starts with, so all are returned;
        // prefix "CR" over [survival, creative] gives [creative].
        String needle = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
        return candidates.stream()
                .filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(needle))
                .toList();
    }
}
