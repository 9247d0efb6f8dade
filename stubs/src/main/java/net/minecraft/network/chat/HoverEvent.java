// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
