// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The local client. While connected, player is its player as the integrated server holds it. */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public ServerPlayer player;

    public static Minecraft getInstance() { return INSTANCE; }

    public Path getResourcePackDirectory() { return Path.of("resourcepacks"); }

    public ServerGamePacketListenerImpl getConnection() { return player == null ? null : player.connection; }
}
