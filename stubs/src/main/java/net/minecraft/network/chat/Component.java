// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent literal(String text) { return new MutableComponent(text); }

    static MutableComponent empty() { return literal(""); }

    MutableComponent copy();

    /** The plain text of this component and all it appends. */
    String getString();
}
