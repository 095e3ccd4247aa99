/*
 * Tests the mod's server-side changes in a world holding a wall block at (0, 64, 50) and an
 * unrotated sub-level at (0, 63, 20) with one block at local (0, 1, 0), which fills world x 0..1,
 * y 64..65, z 20..21. A hook update with a NaN or far-off coordinate is expected to be recast
 * along the sender's look and hit the sub-level before the wall. The result goes to the watching
 * player only, and the sender is recorded as hanging. A sane update is expected to pass through
 * unchanged. A 50-block move through class_3244.method_12063 should be refused unless the check is
 * disabled, a hook is latched or was recently active, or the target lies inside a sub-level.
 */
package com.DalmeVex.daotsable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.ServerHookTracker;
import daot.network.ModNetworking;
import daot.network.ODMHookSyncPayload;
import daot.network.ODMHookUpdatePayload;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SableServerHookTest {
    private final class_1937 world = new class_1937();
    private final class_3222 sender = player(0.5, 63, 0);
    private final class_3222 watcher = player(5, 63, 0);

    SableServerHookTest() {
        // Ahead of the sender, looking along +z: a wall at z 50 and, nearer, a sub-level block at z 20..21.
        world.blocks.add(new class_2338(0, 64, 50));
        new SubLevel(world, new Pose3d(new Vector3d(0, 63, 20), new Quaterniond())).getLevel().blocks
                .add(new class_2338(0, 1, 0));
    }

    private class_3222 player(double x, double y, double z) {
        class_3222 player = new class_3222(world);
        player.position = new class_243(x, y, z);
        return player;
    }

    /**
     * Both hooks are active, with neither extending nor retracting. Each is at (0.5, 64, z) and
     * was shot from (0.5, 64.62, 0), with no boost. This makes ModNetworking mark the sender as
     * latched.
     */
    private static ODMHookUpdatePayload update(double leftZ, double rightZ) {
        return new ODMHookUpdatePayload(true, false, false, 0.5, 64, leftZ, 0.5, 64.62, 0,
                true, false, false, 0.5, 64, rightZ, 0.5, 64.62, 0, false);
    }

    private ODMHookSyncPayload onlyPayloadTheWatcherGot() {
        // The handler skips the sender itself, so only the watcher should receive exactly one sync
        // payload.
        assertTrue(sender.received.isEmpty());
        assertEquals(1, watcher.received.size());
        return (ODMHookSyncPayload) watcher.received.get(0);
    }

    private boolean movesFar(class_3222 player) {
        // The target lies 50 blocks further along +z from the player's current position.
        class_243 target = player.method_19538().method_1019(new class_243(0, 0, 50));
        new class_3244(player).method_12063(target);
        // Compares by reference: the move counts only if the player's position became the very
        // target object that was passed in.
        return player.method_19538() == target;
    }

    @Test
    void staleHooksAreRecastAlongTheLookAndSentToTheOthers() {
        ModNetworking.handleODMHookUpdate(sender, update(Double.NaN, 300));
        ODMHookSyncPayload sync = onlyPayloadTheWatcherGot();
        assertEquals(sender.method_5628(), sync.entityId());
        // 64.62 is the shot height, and z 20 is the sub-level's near face, which is hit before the
        // wall at z 50.
        List<Double> hit = List.of(0.5, 64.62, 20.0);
        assertEquals(hit, List.of(sync.leftX(), sync.leftY(), sync.leftZ()));
        assertEquals(hit, List.of(sync.rightX(), sync.rightY(), sync.rightZ()));
        // Both hooks arrived active and not moving, so the sender is recorded as having a latched
        // hook.
        assertTrue(ServerHookTracker.hasActiveHook(sender.method_5667()));
    }

    @Test
    void saneUpdateGoesToTheOriginalHandler() {
        ModNetworking.handleODMHookUpdate(sender, update(10, 140));
        ODMHookSyncPayload sync = onlyPayloadTheWatcherGot();
        // z 140 lies past the wall yet passes unchanged, unlike NaN or 300 in the previous test.
        assertEquals(List.of(10.0, 140.0), List.of(sync.leftZ(), sync.rightZ()));
    }

    @Test
    void longMoveIsRefusedWithoutAReason() {
        // Far from every hook and sub-level, with the flag false, the 50-block move is refused.
        assertFalse(movesFar(player(100, 63, 100)));
    }

    @Test
    void longMoveIsAcceptedForEachReason() {
        SableHelper.movementCheckDisabled = true;
        try {
            assertTrue(movesFar(player(100, 63, 100)));
        } finally {
            // Restored in finally, so a failed assertion cannot leave the shared static flag set
            // for the later cases or other tests.
            SableHelper.movementCheckDisabled = false;
        }
        class_3222 hanging = player(100, 63, 100);
        // The right hook is latched, so left || right records the player as hanging.
        ServerHookTracker.updateHookState(hanging.method_5667(), false, true);
        assertTrue(movesFar(hanging));
        class_3222 justLetGo = player(100, 63, 100);
        // Recorded through SableHelper alone, with no ServerHookTracker entry, yet the move is
        // still expected to pass.
        SableHelper.recordHookActive(justLetGo.method_5667());
        assertTrue(movesFar(justLetGo));
        // The point (0.5, 64.5, 20.5) lies inside the sub-level's world box x 0..1, y 64..65, z
        // 20..21.
        assertTrue(movesFar(player(0.5, 64.5, 20.5)));
    }
}
