// Stand-in for Brigadier (registers commands and runs typed lines), not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data");

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing in this stub, unlike Brigadier, whose register returns the built
     * LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    // Walks the tree word by word; at each level the first usable child that matches the next word wins.
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) {
                if (reader.peek() != ' ' || reader.getString().length() == reader.getCursor() + 1) throw UNKNOWN_ARGUMENT.createWithContext(reader);
                reader.skip();
            }
            int start = reader.getCursor();
            int end = input.indexOf(' ', start);
            String word = input.substring(start, end < 0 ? input.length() : end);
            ArgumentBuilder<S, ?> next = null;
            List<CommandSyntaxException> errors = new ArrayList<>();
            // Registration order decides here; Brigadier instead tries only a literal child when
            // the next word matches one, ahead of any argument child.
            for (ArgumentBuilder<S, ?> child : children) {
                if (next != null || !child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    if (literal.getLiteral().equals(word)) {
                        reader.setCursor(start + word.length());
                        next = child;
                    }
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        Object value = argument.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(reader);
                        arguments.put(argument.getName(), value);
                        next = child;
                    } catch (CommandSyntaxException e) {
                        errors.add(e);
                    }
                }
            }
            if (next == null) {
                reader.setCursor(start);
                if (errors.size() == 1) throw errors.get(0);
                throw (node == null ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
            }
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw UNKNOWN_COMMAND.createWithContext(reader);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
