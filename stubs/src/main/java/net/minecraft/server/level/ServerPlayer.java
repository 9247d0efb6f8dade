// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
// What happens to the player (messages, game mode, teleports) is kept here and shown on the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    public final List<Component> messages = new ArrayList<>();
    private final GameProfile profile;
    private final int permissionLevel;
    private ServerLevel level;
    private double x, y, z;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel,
                        ServerLevel level, double x, double y, double z, ServerGamePacketListenerImpl connection) {
        this.server = server;
        this.profile = profile;
        this.permissionLevel = permissionLevel;
        this.connection = connection;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public GameProfile getGameProfile() { return profile; }

    @Override
    public UUID getUUID() { return profile.getId(); }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    /** The source of a command this player types. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, permissionLevel); }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        server.show("[" + profile.getName() + "] " + message.getString());
    }

    /**
     * This only shows a line and stores no mode, so nothing here can read it back, unlike
     * Minecraft, where the player's game mode really changes and a boolean tells whether it did.
     */
    public void setGameMode(GameType mode) {
        server.show("[" + profile.getName() + " game mode] " + mode.name().toLowerCase());
    }

    public Level level() { return level; }

    public ServerLevel serverLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /**
     * These are always 0 in this stub, unlike Minecraft, which returns the player's current
     * facing; the teleportTo below also ignores the rotation it is given.
     */
    public float getYRot() { return 0; }

    public float getXRot() { return 0; }

    public void teleportTo(double x, double y, double z) {
        teleportTo(level, x, y, z, getYRot(), getXRot());
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        server.show("[" + profile.getName() + " teleported] " + level.dimension() + " " + x + " " + y + " " + z);
    }
}
