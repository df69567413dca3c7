// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommandMap {
    private final Map<String, Command> commands = new HashMap<>();

    /**
     * Stores only the bare label here, with no prefixed fallback alias.
     */
    public void register(String label, Command command) {
        commands.put(label.toLowerCase(Locale.ROOT), command);
    }

    /** The command under that label, or null when it is free. */
    public Command getCommand(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT));
    }
}
