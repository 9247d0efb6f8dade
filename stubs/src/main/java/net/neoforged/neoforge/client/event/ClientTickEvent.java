// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** The end of one client tick. */
    public static class Post extends ClientTickEvent {}
}
