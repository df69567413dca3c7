// Stand-in for Paper's server API (not served by any registry here): only what JGameMode calls.
package io.papermc.paper.plugin.lifecycle.event.registrar;

@FunctionalInterface
public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
