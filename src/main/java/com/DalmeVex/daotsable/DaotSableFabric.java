/*
 * Runs SableHelper.init once when the mod initialises, then registers a "daotsable movementcheck
 * <bool>" command limited to sources passing method_9259(2), whose argument is stored in the
 * static SableHelper.movementCheckDisabled flag and echoed back to the caller.
 */
package com.DalmeVex.daotsable;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaotSableFabric implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("DaotSableFabric");

    @Override
    public void onInitialize() {
        LOGGER.info("[DaotSableFabric] Initializing Sable Physics ODM compatibility layer...");
        // Runs the reflective lookup now, so its success or failure is logged at startup instead
        // of on the first call that checks isSableLoaded().
        SableHelper.init();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("daotsable")
                .requires(source -> source.method_9259(2)) // Permission level 2 (OP)
                .then(class_2170.method_9247("movementcheck")
                    .then(class_2170.method_9244("disabled", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean disabled = BoolArgumentType.getBool(context, "disabled");
                            // A process-wide static flag; it keeps this value until the command
                            // runs again.
                            SableHelper.movementCheckDisabled = disabled;
                            context.getSource().method_9226(() -> class_2561.method_43470("Global movement check " + (disabled ? "DISABLED" : "ENABLED")), true);
                            return Command.SINGLE_SUCCESS;
                        })
                    )
                )
            );
        });
    }
}
