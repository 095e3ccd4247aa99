/* Stand-in for Minecraft's CommandSourceStack (intermediary class_2168): who runs a command, and where its feedback goes. */
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public record class_2168(int permissionLevel, Consumer<String> output) {
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().getString());
    }
}
