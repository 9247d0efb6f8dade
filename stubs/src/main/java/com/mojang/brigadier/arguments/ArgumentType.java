// Stand-in for Mojang's brigadier (host library, not served here): only what clientaudit calls.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** Parses one typed word. */
    T parse(String word);
}
