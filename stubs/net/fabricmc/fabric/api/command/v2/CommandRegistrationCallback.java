/* Stand-in for Fabric API's CommandRegistrationCallback: fired when the game builds its commands; it has no registries or environments. */
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback listener : listeners)
            listener.register(dispatcher, registryAccess, environment);
    });

    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}
