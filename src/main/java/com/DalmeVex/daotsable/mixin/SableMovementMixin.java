/*
 * Relaxes the server's movement-distance check for a player by replacing its 100.0 limit with
 * 10000.0. That happens when the global disable flag is set, the hook tracker reports an active
 * hook, a hook was active recently, or the player is inside a Sable sub-level.
 */
package com.DalmeVex.daotsable.mixin;

import com.DalmeVex.daotsable.SableHelper;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Mixin into ServerGamePacketListenerImpl to raise the movement check threshold
 * when hooks are active or the player is inside a Sable sub-level.
 */
@Mixin(class_3244.class)
public class SableMovementMixin {

    @Shadow public class_3222 field_14140;

    /**
     * require = 0 lets the game load even if the constant is not found; the threshold is then
     * simply left as it is.
     */
    @ModifyConstant(method = "method_12063",
                    constant = @Constant(doubleValue = 100.0),
                    require = 0)
    private double daotsable$raiseMovementThreshold(double original) {
        if (SableHelper.movementCheckDisabled) return 10000.0;
        if (field_14140 != null) {
            try {
                Class<?> trackerClass = Class.forName("daot.ServerHookTracker");
                Method hasHookMethod = trackerClass.getMethod(
                        "hasActiveHook", UUID.class);
                boolean hasHook = (Boolean) hasHookMethod.invoke(null, field_14140.method_5667());
                if (hasHook) return 10000.0;
            } catch (Exception ignored) {}
            if (SableHelper.wasHookActiveRecently(field_14140.method_5667())) return 10000.0;
            if (SableHelper.getContainingSubLevel(field_14140.method_37908(), field_14140.method_19538()) != null) return 10000.0;
        }
        return original;
    }
}
