// Stand-in for Mojang's brigadier (host library, not served here): only what clientaudit calls,
// plus running a typed line and offering tab suggestions, which the stand-in launcher needs.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Runs a typed line and returns its command's result. Throws IllegalArgumentException, with
     * the reason, when the line does not parse or the source may not run it.
     */
    public int execute(String line, S source) {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(List.of(line.trim().split("\\s+")), source, arguments);
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + line);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** What a client's tab key offers for the last word of a partly typed line. */
    public List<String> suggest(String partial, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<String> words = new ArrayList<>(List.of(partial.split(" ", -1)));
        String last = words.remove(words.size() - 1);
        List<String> offered = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : words.isEmpty() ? roots : walk(words, source, arguments).children) {
            if (child.requirement.test(source)) offered.addAll(child.suggest(last, new CommandContext<>(source, arguments)));
        }
        return offered;
    }

    private ArgumentBuilder<S, ?> walk(List<String> words, S source, Map<String, Object> arguments) {
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            node = options.stream().filter(child -> child.accepts(word, arguments)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown or incomplete command at '" + word + "'"));
            if (!node.requirement.test(source)) {
                throw new IllegalArgumentException("You do not have permission to use this command");
            }
            options = node.children;
        }
        return node;
    }
}
