// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.scheduler;

/**
 * Empty, unlike Bukkit's, which has cancel and getTaskId.
 */
public interface BukkitTask {
}
