/*
 * Runs reload on each registered Reloadable in the order register added them, catching a
 * RuntimeException from one so the loop goes on to the next. Failures are never rethrown; callers
 * learn of them only from the boolean result and the SEVERE log line.
 */
package com.syvolor.jgamemode.core;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reloads the registered modules in registration order. A module that throws is logged and the
 * rest still reload.
 */
public final class Reloader {
    private final Logger logger;
    private final List<Reloadable> modules = new ArrayList<>();

    public Reloader(Logger logger) {
        this.logger = logger;
    }

    public void register(Reloadable module) {
        modules.add(module);
    }

    /** True when every module reloaded, false when any of them threw. */
    public boolean reloadAll() {
        boolean reloaded = true;
        for (Reloadable module : modules) {
            try {
                module.reload();
            } catch (RuntimeException exception) {
                logger.log(Level.SEVERE, "Could not reload " + module.getClass().getSimpleName(), exception);
                // The flag only ever goes from true to false, so one failure anywhere makes the
                // whole result false; with no modules registered the result is true.
                reloaded = false;
            }
        }
        return reloaded;
    }
}
