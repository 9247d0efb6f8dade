// Stand-in for Mojang's brigadier (host library, not served here): only what clientaudit calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    public final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public boolean accepts(String word, Map<String, Object> arguments) { return literal.equals(word); }

    @Override
    public List<String> suggest(String partial, CommandContext<S> context) {
        return literal.startsWith(partial) ? List.of(literal) : List.of();
    }
}
