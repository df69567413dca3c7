// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
