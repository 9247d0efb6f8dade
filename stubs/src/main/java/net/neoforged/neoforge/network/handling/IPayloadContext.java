// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** Runs the task on the server thread. */
    void enqueueWork(Runnable task);

    /** The player who sent the payload, as the server holds it. */
    Player player();
}
