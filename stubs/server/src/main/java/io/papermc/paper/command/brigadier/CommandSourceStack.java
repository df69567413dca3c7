// Stand-in for Paper's server API (not served by any registry here): only what JGameMode calls.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface CommandSourceStack {
    CommandSender getSender();
}
