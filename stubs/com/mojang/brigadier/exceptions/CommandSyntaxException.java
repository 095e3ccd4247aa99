/* Stand-in for Brigadier's CommandSyntaxException: a line that the tree refuses. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
