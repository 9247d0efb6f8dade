// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Keeps only colour, bold, click and hover; Minecraft's Style also holds italic, underline, font
 * and more.
 */
public record Style(ChatFormatting color, Boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {

    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withColor(ChatFormatting color) { return new Style(color, bold, clickEvent, hoverEvent); }

    public Style withBold(Boolean bold) { return new Style(color, bold, clickEvent, hoverEvent); }

    public Style withClickEvent(ClickEvent click) { return new Style(color, bold, click, hoverEvent); }

    public Style withHoverEvent(HoverEvent hover) { return new Style(color, bold, clickEvent, hover); }
}
