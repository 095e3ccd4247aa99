/*
 * Stand-in for a Sable Physics sub-level: blocks in a level of their own, in local coordinates,
 * placed in a parent level by a pose that whoever plays the host may move and turn.
 */
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.joml.Vector3d;

public class SubLevel {
    private final UUID id = UUID.randomUUID();
    private final class_1937 level = new class_1937();
    private final Pose3d pose;

    public SubLevel(class_1937 parent, Pose3d pose) {
        this.pose = pose;
        SubLevelContainer.getContainer(parent).add(this);
    }

    public Pose3d logicalPose() { return pose; }
    public class_1937 getLevel() { return level; }
    public UUID getUniqueId() { return id; }

    /** The world-space box around every corner of its blocks, as the pose places them. */
    public BoundingBox3d boundingBox() {
        Vector3d min = new Vector3d(Double.POSITIVE_INFINITY), max = new Vector3d(Double.NEGATIVE_INFINITY);
        for (class_2338 block : level.blocks) {
            for (int corner = 0; corner < 8; corner++) {
                Vector3d p = pose.transformPosition(new Vector3d(block.x() + (corner & 1),
                        block.y() + (corner >> 1 & 1), block.z() + (corner >> 2 & 1)));
                min.min(p);
                max.max(p);
            }
        }
        return new BoundingBox3d(min.x, min.y, min.z, max.x, max.y, max.z);
    }
}
