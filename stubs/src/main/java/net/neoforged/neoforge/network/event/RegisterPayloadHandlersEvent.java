// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** Both sides run in one JVM, so the version always matches. */
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
