// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The local client has connected to a server. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {}
}
