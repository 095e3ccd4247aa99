/* Stand-in for Sable Physics' pose; set its vector and quaternion to move and turn a sub-level. */
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public record Pose3d(Vector3d position, Quaterniond orientation) implements Pose3dc {
}
