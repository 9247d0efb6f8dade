// Stand-in for Mojang's brigadier (host library, not served here): only what clientaudit calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    public final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override
    public boolean accepts(String word, Map<String, Object> arguments) {
        arguments.put(name, type.parse(word));
        return true;
    }

    @Override
    public List<String> suggest(String partial, CommandContext<S> context) {
        if (suggestionsProvider == null) return List.of();
        return suggestionsProvider.getSuggestions(context, new SuggestionsBuilder()).join().getList();
    }
}
