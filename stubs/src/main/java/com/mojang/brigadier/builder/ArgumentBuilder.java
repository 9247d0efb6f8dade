// Stand-in for Mojang's brigadier (host library, not served here): only what clientaudit calls.
// The builders themselves form the command tree that CommandDispatcher walks.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Predicate<S> requirement = source -> true;
    public Command<S> command;

    protected abstract T getThis();

    /** Whether this node takes the typed word; an argument node puts what it parsed in arguments. */
    public abstract boolean accepts(String word, Map<String, Object> arguments);

    /** What a client's tab key offers here for the partly typed word. */
    public abstract List<String> suggest(String partial, CommandContext<S> context);

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }
}
