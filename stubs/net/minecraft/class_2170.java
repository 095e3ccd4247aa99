/* Stand-in for Minecraft's Commands (intermediary class_2170): builds the command tree and its nodes. */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** As in the game, Fabric API's callback lets each mod add its commands here. */
    public class_2170() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    public static ArgumentBuilder<class_2168> method_9247(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static <T> ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<T> type) {
        return new ArgumentBuilder<>(name, type);
    }
}
