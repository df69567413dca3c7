/*
 * Turns a list of author names into one comma-separated line; an empty list gives an empty string
 * and a single name comes back unchanged.
 */
package com.syvolor.jgamemode.core.commands.user.version;

import java.util.List;

/** Joins the plugin.yml authors into one line, e.g. "Alice, Bob". */
public class AuthorFormatter {
    public String formatAuthors(List<String> authors) {
        return String.join(", ", authors);
    }
}
