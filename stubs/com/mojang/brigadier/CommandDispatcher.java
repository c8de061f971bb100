// Stand-in for the host (Mojang brigadier): the command tree; runs a command line and suggests its next word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<CommandNode<S>> roots = new ArrayList<>();

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // A root with the same name is replaced outright here, while brigadier merges the new
        // node's command and children into the existing one.
        roots.removeIf(n -> n.name.equals(node.name));
        roots.add(node);
        return node;
    }

    /** Walks the words of the line down the tree and runs the last node's command. */
    public int execute(String line, S source) throws CommandSyntaxException {
        String[] words = line.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        List<CommandNode<S>> options = roots;
        CommandNode<S> node = null;
        for (String word : words) {
            node = match(options, word, source, arguments);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + line);
            }
            options = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the last (possibly empty) word of a partial line. */
    public List<String> suggest(String partial, S source) throws CommandSyntaxException {
        String[] words = partial.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<CommandNode<S>> options = roots;
        for (int i = 0; i < words.length - 1; i++) {
            CommandNode<S> node = match(options, words[i], source, arguments);
            if (node == null) {
                return List.of();
            }
            options = node.children;
        }
        String last = words[words.length - 1];
        List<String> result = new ArrayList<>();
        for (CommandNode<S> node : options) {
            if (!node.requirement.test(source)) {
                continue;
            }
            if (node.type == null) {
                if (node.name.startsWith(last)) {
                    result.add(node.name);
                }
            } else if (node.suggestions != null) {
                result.addAll(node.suggestions.getSuggestions(new CommandContext<>(source, arguments),
                        new SuggestionsBuilder(last)).join().texts());
            }
        }
        return result;
    }

    private CommandNode<S> match(List<CommandNode<S>> options, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (CommandNode<S> node : options) {
            if (!node.requirement.test(source)) {
                continue;
            }
            if (node.type == null && node.name.equals(word)) {
                return node;
            }
            // Nodes are tried in list order, so an argument node takes the word even when a later
            // literal matches; brigadier prefers the matching literal.
            if (node.type != null) {
                arguments.put(node.name, node.type.parse(word));
                return node;
            }
        }
        return null;
    }
}
