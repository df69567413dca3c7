/*
 * Contract for modules that can reread their settings when asked.
 */
package com.syvolor.jgamemode.core;

public interface Reloadable {
    void reload();
}
