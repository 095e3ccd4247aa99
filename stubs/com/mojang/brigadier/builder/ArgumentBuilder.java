/* Stand-in for Brigadier's argument builders, which here are the tree's nodes too: a literal word, or a typed argument. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * The child that the source may use and that takes the word, storing a parsed argument. A child
     * whose requirement fails is hidden; an argument that fails to parse gives its parse error.
     */
    public ArgumentBuilder<S> parseChild(String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source))
                continue;
            if (child.type == null) {
                if (child.name.equals(word))
                    return child;
                continue;
            }
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error;
    }
}
