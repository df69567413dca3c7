// Stand-in for Paper's server API (not served by any registry here): only what JGameMode calls.
package io.papermc.paper.plugin.lifecycle.event.types;

/** Names a kind of lifecycle event whose handlers receive an E. */
public final class LifecycleEventType<E> {
}
