// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/** A player's connection; the stand-in launcher says what a disconnect does. */
public class ServerGamePacketListenerImpl {

    private final Consumer<Component> onDisconnect;

    public ServerGamePacketListenerImpl(Consumer<Component> onDisconnect) { this.onDisconnect = onDisconnect; }

    public void disconnect(Component reason) { onDisconnect.accept(reason); }
}
