// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;

/** The console: holds every permission; what it receives is printed as [console]. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "console";
    }

    @Override
    public void sendMessage(Component message) {
        server.print(getName(), message);
    }
}
