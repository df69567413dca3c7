// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.command;

/** A label in the command map that no plug-in owns, such as vanilla's. */
public class Command {
}
