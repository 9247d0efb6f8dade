// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft;

public enum ChatFormatting {
    RED, DARK_RED, WHITE, YELLOW, GRAY, DARK_GRAY, AQUA, DARK_AQUA, GOLD, GREEN
}
