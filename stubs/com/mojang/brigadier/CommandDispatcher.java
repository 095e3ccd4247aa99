/* Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs typed lines through it. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Walks the tree word by word from the root, then runs the command of the node reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.split(" +"))
            node = node.parseChild(word, source, arguments);
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
