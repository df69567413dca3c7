// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    boolean hasPermission(String permission);

    String getName();
}
