/*
 * Contract for a startup module whose register() is called once to set itself up.
 */
package com.syvolor.jgamemode.core;

public interface Bootstrap {
    void register();
}
