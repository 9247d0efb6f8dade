// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, SPECTATOR
}
