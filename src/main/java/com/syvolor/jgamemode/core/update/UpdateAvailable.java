package com.syvolor.jgamemode.core.update;

/**
 * A newer release than the running one: its tag, the running version, its release page and the
 * plugin's Modrinth page.
 */
public record UpdateAvailable(String latest, String current, String url, String modrinthUrl) {
}
