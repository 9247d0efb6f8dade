// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus; the stand-in launcher makes a new one for each game it starts. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
