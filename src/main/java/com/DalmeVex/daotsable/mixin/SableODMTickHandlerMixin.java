/*
 * Adapts the ODM tick handler to Sable. When Sable is loaded, the plain raycast is swapped for
 * SableHelper's sub-level-aware one, and each tick a latched hook's world position is rebuilt from
 * its stored local position. Entity hits whose class name looks like Sable's are discarded so
 * hooks pass through those entities.
 */
package com.DalmeVex.daotsable.mixin;

import com.DalmeVex.daotsable.SableHelper;
import com.DalmeVex.daotsable.SableHookAccessor;

import daot.HookPoint;
import daot.ODMTickHandler;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts raycasts and hook position updates for Sable sub-level support.
 */
@Mixin(value = ODMTickHandler.class, remap = false)
public class SableODMTickHandlerMixin {

    @Inject(method = "raycastIgnoringBlocks", at = @At("HEAD"), cancellable = true)
    private static void daotsable$interceptRaycast(
            class_746 player,
            class_243 start,
            class_243 end,
            CallbackInfoReturnable<class_3965> cir) {
        if (SableHelper.isSableLoaded()) {
            // Setting a return value cancels the original raycast, so it runs only when Sable is
            // absent.
            cir.setReturnValue(SableHelper.sableAwareRaycast(player.method_37908(), start, end));
        }
    }

    @Inject(method = "updateHookEntityPosition", at = @At("HEAD"))
    private static void onUpdateHookEntityPosition(HookPoint hook, CallbackInfo ci) {
        // Retracting or inactive hooks keep their current position, so a released hook is no
        // longer pulled along with the sub-level.
        if (!SableHelper.isSableLoaded() || !hook.active || hook.isRetracting) return;
        SableHookAccessor accessor = (SableHookAccessor) hook;
        UUID subLevelId = accessor.daotsable$getSubLevelId();
        if (subLevelId == null) return;

        // Reads the client's world, so this path needs a running client; with no world loaded the
        // position is left unchanged.
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        // A null result leaves the previous world position in place.
        class_243 worldPos = SableHelper.transformLocalToWorld(mc.field_1687, subLevelId, accessor.daotsable$getLocalPos());
        if (worldPos != null) {
            try {
                // Update hook position via reflection
                hook.getClass().getField("position").set(hook, worldPos);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Drops entity hits on Sable entities so hooks pass through them.
     */
    @Inject(method = "projectileUtil_getEntityHitResult", at = @At("RETURN"), cancellable = true)
    private static void daotsable$ignoreSableEntities(
            class_1937 level,
            class_1297 shooter,
            class_243 startVec,
            class_243 endVec,
            class_238 boundingBox,
            Predicate<class_1297> filter,
            CallbackInfoReturnable<class_3966> cir) {
        // Runs at RETURN, after the original lookup, and checks the hit entity's lowercased class
        // name for either substring; a match replaces the hit with null.
        class_3966 hit = cir.getReturnValue();
        if (hit != null && hit.method_17782() != null) {
            String className = hit.method_17782().getClass().getName().toLowerCase();
            if (className.contains("sable") || className.contains("ryanhcode")) {
                cir.setReturnValue(null);
            }
        }
    }
}
