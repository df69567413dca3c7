/*
 * Checks Reloader with lambda modules that record their names in a list, registering more modules
 * between two reloadAll calls. The expected list proves the first module reloads both times, the
 * throwing one makes the second result false, and the module after it still runs, in registration
 * order.
 */
package com.syvolor.jgamemode.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class ReloaderTest {
    @Test
    void aModuleThatThrowsFailsTheReloadButTheRestStillReload() {
        List<String> reloaded = new ArrayList<>();
        Reloader reloader = new Reloader(Logger.getAnonymousLogger());
        // Reloadable is written as a lambda here, so reload is its single abstract method.
        reloader.register(() -> reloaded.add("configs"));
        assertTrue(reloader.reloadAll());
        reloader.register(() -> {
            throw new IllegalStateException("broken");
        });
        reloader.register(() -> reloaded.add("storage"));
        assertFalse(reloader.reloadAll());
        assertEquals(List.of("configs", "configs", "storage"), reloaded);
    }
}
