// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }
}
