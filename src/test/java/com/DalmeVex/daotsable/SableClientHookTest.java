/*
 * Builds one world holding a sub-level ("ship") placed at (10, 64, 20) with a quarter turn about
 * y, then tests the mod's client-side hook behaviour against it. A cast along +z from eye to end
 * should return the nearer of the ship hit and any world hit, and record the ship's id and local
 * hit point in SableHelper.lastHitInfo. A hook set after that cast should latch those values
 * through SableHookAccessor and follow the ship's pose until it retracts or is released. Entity
 * casts should pass over Sable entities, and SableHelper should reject non-finite input and
 * unknown ids.
 */
package com.DalmeVex.daotsable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import daot.HookPoint;
import daot.ODMTickHandler;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class SableClientHookTest {
    private final class_1937 world = new class_1937();
    private final class_746 player = new class_746(world);
    /**
     * pose.position() and pose.orientation() return the record's own JOML objects, so the tests
     * move and turn the ship by mutating them, without building a new pose.
     */
    private final Pose3d pose = new Pose3d(new Vector3d(10, 64, 20), new Quaterniond().rotationY(Math.PI / 2));
    private final SubLevel ship = new SubLevel(world, pose);
    /**
     * Eye and end lie on the line x 10.5, y 64.62, running from z 5 to z 35. That line crosses the
     * ship's box at world z 17..20.
     */
    private final class_243 eye = new class_243(10.5, 64.62, 5);
    private final class_243 end = new class_243(10.5, 64.62, 35);

    static class SableSeatEntity extends class_1297 {
        SableSeatEntity(class_1937 level) {
            super(level);
        }
    }

    SableClientHookTest() {
        // A quarter turn maps local (x, y, z) to (z, y, -x): the blocks fill world x 10..11, z 17..20.
        for (int x = 0; x < 3; x++)
            ship.getLevel().blocks.add(new class_2338(x, 0, 0));
        // Points the client singleton's level field at this world, so client code that reads the
        // level from it sees the same world and ship.
        class_310.method_1551().field_1687 = world;
    }

    /**
     * Compares x, y and z with a tolerance, because quaternion rotation by an angle such as pi/2
     * leaves tiny rounding errors.
     */
    private static void assertAt(double x, double y, double z, class_243 v) {
        assertEquals(x, v.field_1352, 1e-9);
        assertEquals(y, v.field_1351, 1e-9);
        assertEquals(z, v.field_1350, 1e-9);
    }

    private HookPoint latchedHook() {
        HookPoint hook = new HookPoint();
        // The cast hits the ship, so setting the hook right after it should let the mod copy the
        // recorded sub-level hit into the hook.
        hook.setHook(ODMTickHandler.raycastIgnoringBlocks(player, eye, end).method_17784(), eye);
        return hook;
    }

    @Test
    void castTakesTheNearerOfSubLevelAndWorldHits() {
        // The ray enters the ship's box at its near face, z 17.
        assertAt(10.5, 64.62, 17, ODMTickHandler.raycastIgnoringBlocks(player, eye, end).method_17784());
        assertEquals(ship.getUniqueId(), SableHelper.lastHitInfo.get().subLevelId);
        // The world hit minus the ship's position is (0.5, 0.62, -3). Undoing the quarter turn,
        // which takes (X, Y, Z) to (-Z, Y, X), gives the local point (3, 0.62, 0.5).
        assertAt(3, 0.62, 0.5, SableHelper.lastHitInfo.get().localPos);
        // Cast backwards from z 35: the ray enters at z 20 through the south (+z) face, and the
        // reported block is the world block just inside, z 19.
        class_3965 back = ODMTickHandler.raycastIgnoringBlocks(player, end, eye);
        assertEquals(class_2350.SOUTH, back.method_17780());
        assertEquals(new class_2338(10, 64, 19), back.method_17777());

        // This world block spans z 10..11, which is nearer than the ship's face at z 17. The world
        // hit wins, and the recorded sub-level hit is cleared.
        world.blocks.add(new class_2338(10, 64, 10));
        assertAt(10.5, 64.62, 10, ODMTickHandler.raycastIgnoringBlocks(player, eye, end).method_17784());
        assertNull(SableHelper.lastHitInfo.get());
    }

    @Test
    void hookLatchesAfterASubLevelHitUntilReleased() {
        HookPoint hook = latchedHook();
        SableHookAccessor latch = (SableHookAccessor) hook;
        assertEquals(ship.getUniqueId(), latch.daotsable$getSubLevelId());
        assertAt(3, 0.62, 0.5, latch.daotsable$getLocalPos());
        hook.release();
        assertNull(latch.daotsable$getSubLevelId());
        assertNull(latch.daotsable$getLocalPos());

        // This cast leaves lastHitInfo pointing at the ship again. The entity latch below is
        // expected to take the ship from there, even though its target is just the eye point.
        ODMTickHandler.raycastIgnoringBlocks(player, eye, end);
        hook.setHookOnEntity(eye, eye, player);
        assertEquals(ship.getUniqueId(), latch.daotsable$getSubLevelId());
    }

    @Test
    void latchedHookFollowsItsSubLevelUnlessRetractingOrReleased() {
        HookPoint hook = latchedHook();
        pose.position().set(30, 70, 40);
        pose.orientation().rotationY(Math.PI);
        // The test expects the hook's position to be recomputed from its latched local point
        // through the moved and turned pose.
        ODMTickHandler.updateHookEntityPosition(hook);
        // A half turn maps local (3, 0.62, 0.5) to (-3, 0.62, -0.5).
        assertAt(27, 70.62, 39.5, hook.position);

        // The ship moves again, but a retracting hook and then a released hook must both keep the
        // last position they were given.
        pose.position().set(0, 0, 0);
        hook.isRetracting = true;
        ODMTickHandler.updateHookEntityPosition(hook);
        hook.release();
        ODMTickHandler.updateHookEntityPosition(hook);
        assertAt(27, 70.62, 39.5, hook.position);
    }

    @Test
    void hooksPassThroughSableEntitiesOnly() {
        // Only this seat lies on the segment, and the cast is expected to skip it and return null.
        new SableSeatEntity(world).position = new class_243(10.5, 63.5, 8);
        assertNull(ODMTickHandler.projectileUtil_getEntityHitResult(world, player, eye, end, null, e -> true));
        class_1297 nearer = new class_1297(world);
        // A plain entity at z 7 is hit, and it is returned as the nearest result.
        nearer.position = new class_243(10.5, 63.5, 7);
        assertSame(nearer,
                ODMTickHandler.projectileUtil_getEntityHitResult(world, player, eye, end, null, e -> true).method_17782());
    }

    @Test
    void nonFiniteInputAndUnknownIdsGiveNoWorldPosition() {
        assertTrue(SableHelper.isInvalid(null));
        assertTrue(SableHelper.isInvalid(new class_243(Double.NaN, 0, 0)));
        assertTrue(SableHelper.isInvalid(new class_243(0, 0, Double.POSITIVE_INFINITY)));
        assertFalse(SableHelper.isInvalid(eye));
        UUID id = ship.getUniqueId();
        assertNull(SableHelper.transformLocalToWorld(world, id, new class_243(0, Double.NaN, 0)));
        assertNull(SableHelper.transformLocalToWorld(world, UUID.randomUUID(), eye));
        // Mutates the ship's shared position vector, so the pose itself becomes non-finite and the
        // known id still gives null.
        pose.position().set(Double.POSITIVE_INFINITY, 0, 0);
        assertNull(SableHelper.transformLocalToWorld(world, id, eye));
    }
}
