/*
 * Lets a HookPoint remember a Sable sub-level id and a position local to that sub-level, so a hook
 * can stay attached to something that moves. After either hook-setting method finishes, the latest
 * hit info held by SableHelper is copied into these fields, and release clears them before its own
 * logic runs. Other code reads them through the SableHookAccessor getters.
 */
package com.DalmeVex.daotsable.mixin;

import com.DalmeVex.daotsable.DaotSableFabric;
import com.DalmeVex.daotsable.SableHelper;
import com.DalmeVex.daotsable.SableHookAccessor;

import daot.HookPoint;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric mixin for HookPoint that latches hooks to Sable sub-levels.
 */
@Mixin(value = HookPoint.class, remap = false)
public abstract class SableHookPointMixin implements SableHookAccessor {

    @Shadow public class_243 position;
    @Shadow public boolean active;
    @Shadow public boolean isExtending;
    @Shadow public boolean isRetracting;

    /**
     * Null while the hook is not latched; every shown write sets it together with the local
     * position, so the two are always updated as a pair.
     */
    @Unique private UUID daotsable$subLevelId;
    @Unique private class_243 daotsable$localPos;

    @Override
    public void daotsable$setSubLevelInfo(UUID id, class_243 localPos) {
        this.daotsable$subLevelId = id;
        this.daotsable$localPos = localPos;
    }

    @Override
    public UUID daotsable$getSubLevelId() { return this.daotsable$subLevelId; }

    @Override
    public class_243 daotsable$getLocalPos() { return this.daotsable$localPos; }

    /**
     * TAIL injection, so the copy happens only after the original method has finished placing the
     * hook.
     */
    @Inject(method = "setHook", at = @At("TAIL"))
    private void onSetHook(class_243 targetPos, class_243 startPos, CallbackInfo ci) {
        this.checkSableHit();
    }

    @Inject(method = "setHookOnEntity", at = @At("TAIL"))
    private void onSetHookOnEntity(class_243 targetPos, class_243 startPos, class_1297 entity, CallbackInfo ci) {
        this.checkSableHit();
    }

    /**
     * HEAD injection, so the latch is dropped before the original release logic runs.
     */
    @Inject(method = "release", at = @At("HEAD"))
    private void onRelease(CallbackInfo ci) {
        this.daotsable$subLevelId = null;
        this.daotsable$localPos = null;
    }

    @Unique
    private void checkSableHit() {
        // Reads whatever hit SableHelper last recorded. When it is null, the fields keep their
        // earlier values rather than being cleared.
        SableHelper.SableHitInfo hit = SableHelper.lastHitInfo.get();
        if (hit != null) {
            this.daotsable$subLevelId = hit.subLevelId;
            this.daotsable$localPos = hit.localPos;
            DaotSableFabric.LOGGER.info("[DaotSableFabric] Hook latched to sub-level: {} at {}",
                    hit.subLevelId, hit.localPos);
        }
    }
}
