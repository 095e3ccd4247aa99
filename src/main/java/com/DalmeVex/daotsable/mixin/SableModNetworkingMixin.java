/*
 * Steps in before the server handles a client's hook update, but only when Sable is loaded. It
 * checks each active hook position and replaces any that is invalid or too far away with a fresh
 * Sable-aware raycast. When something was replaced, it updates the hook tracker through
 * reflection, sends a corrected sync payload to the players tracking this one, and cancels the
 * original handler. Otherwise the original handler runs on the payload unchanged.
 */
package com.DalmeVex.daotsable.mixin;

import com.DalmeVex.daotsable.DaotSableFabric;
import com.DalmeVex.daotsable.SableHelper;

import daot.network.ModNetworking;
import daot.network.ODMHookSyncPayload;
import daot.network.ODMHookUpdatePayload;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into the server-side ODM networking handler to fix stale hook data.
 */
@Mixin(value = ModNetworking.class, remap = false)
public class SableModNetworkingMixin {

    @Inject(method = "handleODMHookUpdate", at = @At("HEAD"), cancellable = true)
    private static void daotsable$fixHookOnServer(
            class_3222 player,
            ODMHookUpdatePayload payload,
            CallbackInfo ci) {
        if (!SableHelper.isSableLoaded()) return;

        try {
            boolean leftActive = payload.leftActive();
            boolean rightActive = payload.rightActive();

            class_243 leftPos = new class_243(payload.leftX(), payload.leftY(), payload.leftZ());
            class_243 rightPos = new class_243(payload.rightX(), payload.rightY(), payload.rightZ());

            // Activity is recorded before validation, so the movement check is relaxed even for
            // updates that need no fix.
            if (leftActive || rightActive) {
                SableHelper.recordHookActive(player.method_5667());
            }

            boolean needsFix = false;
            // Squared to avoid a square root: 150 squared is 22500. A hook 200 blocks away gives
            // 40000, so it counts as stale.
            double maxDistSq = 150.0 * 150.0;

            if (leftActive) {
                if (isInvalid(leftPos) || leftPos.method_1025(player.method_19538()) > maxDistSq) {
                    needsFix = true;
                    // Each side that needs a fix gets its own raycast from the player's current
                    // view, so a stale left and a stale right both end up at the same point.
                    leftPos = recalculateHit(player);
                }
            }
            if (rightActive) {
                if (isInvalid(rightPos) || rightPos.method_1025(player.method_19538()) > maxDistSq) {
                    needsFix = true;
                    rightPos = recalculateHit(player);
                }
            }

            if (needsFix) {
                // Update hook tracker
                try {
                    Class<?> trackerClass = Class.forName("daot.ServerHookTracker");
                    Method updateMethod = trackerClass.getMethod(
                            "updateHookState", UUID.class, boolean.class, boolean.class);
                    // A hook counts as latched only when it is active and neither extending nor
                    // retracting. For example, active with extending true gives false.
                    boolean leftLatched = leftActive && !payload.leftExtending() && !payload.leftRetracting();
                    boolean rightLatched = rightActive && !payload.rightExtending() && !payload.rightRetracting();
                    updateMethod.invoke(null, player.method_5667(), leftLatched, rightLatched);
                    if (leftLatched || rightLatched) {
                        SableHelper.recordHookActive(player.method_5667());
                    }
                } catch (Exception ignored) {}

                // Only the hook positions can differ from the incoming payload. Start points,
                // extend and retract flags and the boosting flag are passed through unchanged.
                ODMHookSyncPayload syncPayload = new ODMHookSyncPayload(
                        player.method_5628(),
                        leftActive, payload.leftExtending(), payload.leftRetracting(),
                        leftPos.field_1352, leftPos.field_1351, leftPos.field_1350,
                        payload.leftStartX(), payload.leftStartY(), payload.leftStartZ(),
                        rightActive, payload.rightExtending(), payload.rightRetracting(),
                        rightPos.field_1352, rightPos.field_1351, rightPos.field_1350,
                        payload.rightStartX(), payload.rightStartY(), payload.rightStartZ(),
                        payload.isBoosting());

                broadcastToTracking(player, syncPayload);
                // Reached only after the broadcast, which catches its own errors. Cancelling stops
                // the original handler from processing the stale positions.
                ci.cancel();
            }
        } catch (Exception e) {
            DaotSableFabric.LOGGER.error("[DaotSableFabric] Failed to handle hook update on server", e);
        }
    }

    private static boolean isInvalid(class_243 v) {
        return SableHelper.isInvalid(v);
    }

    /**
     * Falls back in stages. An invalid start gives the zero vector, an invalid look direction
     * becomes (0,0,1), and an invalid end returns the start. Otherwise it returns the raycast hit,
     * or the end point on a miss.
     */
    private static class_243 recalculateHit(class_3222 player) {
        class_243 start = player.method_33571();
        if (isInvalid(start)) return class_243.field_1353;

        class_243 look = player.method_5720();
        if (isInvalid(look)) look = new class_243(0.0, 0.0, 1.0);

        double range = 100.0;
        // end = start + look*100. For example, start (0,64,0) with look (0,0,1) gives (0,64,100).
        class_243 end = start.method_1019(look.method_1021(range));
        if (isInvalid(end)) return start;

        class_3965 result = SableHelper.sableAwareRaycast(player.method_37908(), start, end);
        if (result.method_17783() != class_239.class_240.field_1333) {
            return result.method_17784();
        }
        return end;
    }

    /**
     * Fabric's PlayerLookup and ServerPlayNetworking are looked up by reflection each call. The
     * updating player is left out of the send loop.
     */
    private static void broadcastToTracking(class_3222 player, Object syncPayload) {
        try {
            Class<?> playerLookupClass = Class.forName("net.fabricmc.fabric.api.networking.v1.PlayerLookup");
            Method trackingMethod = playerLookupClass.getMethod("tracking", class_1297.class);
            @SuppressWarnings("unchecked")
            Iterable<Object> trackingPlayers = (Iterable<Object>) trackingMethod.invoke(null, player);

            Class<?> serverNetworkingClass = Class.forName("net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking");
            // The send overload is picked by the payload's first implemented interface. A payload
            // with no interfaces throws here, and the error is caught and logged below.
            Method sendMethod = serverNetworkingClass.getMethod("send",
                    class_3222.class, syncPayload.getClass().getInterfaces()[0]);

            for (Object nearby : trackingPlayers) {
                if (nearby instanceof class_3222 sp && sp != player) {
                    sendMethod.invoke(null, sp, syncPayload);
                }
            }
        } catch (Exception e) {
            DaotSableFabric.LOGGER.error("[DaotSableFabric] Failed to broadcast hook update", e);
        }
    }
}
