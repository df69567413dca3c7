/*
 * Builds the tab-completion list for a target argument without touching server state. A sender
 * allowed to target others gets the four selectors, then the online names with the executor's own
 * name moved to the front. Anyone else gets only "@s" and a non-blank executor name. The list is
 * then filtered by a case-insensitive prefix match.
 */
package com.syvolor.jgamemode.core.commands.selectors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Pure builder for target suggestions: selectors and online names, gated by the sender's target
 * permission.
 */
public final class SelectorSuggestions {
    public static final List<String> SELECTORS = List.of("@p", "@a", "@r", "@s");

    private SelectorSuggestions() {
    }

    public static List<String> suggest(boolean canTargetOthers, String executorName,
            Collection<String> onlineNames, String prefix) {
        List<String> candidates = new ArrayList<>();
        if (canTargetOthers) {
            candidates.addAll(SELECTORS);
            candidates.addAll(orderNames(executorName, onlineNames));
        } else {
            candidates.add("@s");
            if (executorName != null && !executorName.isBlank()) {
                candidates.add(executorName);
            }
        }
        // A null prefix becomes an empty needle, which keeps every candidate. The prefix "@A"
        // lowercases to "@a" and keeps only "@a".
        String needle = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
        return candidates.stream()
                .filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(needle))
                .toList();
    }

    private static List<String> orderNames(String executorName, Collection<String> onlineNames) {
        List<String> names = new ArrayList<>();
        // The executor is listed first only when it is actually online, and the loop skips it so
        // that it appears once.
        if (executorName != null && onlineNames.contains(executorName)) {
            names.add(executorName);
        }
        for (String name : onlineNames) {
            if (!name.equals(executorName)) {
                names.add(name);
            }
        }
        return names;
    }
}
