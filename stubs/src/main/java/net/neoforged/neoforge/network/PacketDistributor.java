// Stand-in for NeoForge (the host, not served here): only what clientaudit calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** Sends from the local client to the server it is connected to. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.sendToServer(payload, Minecraft.getInstance().player);
    }
}
