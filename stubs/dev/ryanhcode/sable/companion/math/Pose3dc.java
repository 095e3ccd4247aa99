/* Stand-in for Sable Physics' read-only pose: a position and a rotation, local to world. */
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public interface Pose3dc {
    Vector3dc position();
    Quaterniondc orientation();

    /** Local to world, in place. */
    default Vector3d transformPosition(Vector3d v) {
        return orientation().transform(v).add(position());
    }

    /** World to local, in place. */
    default Vector3d transformPositionInverse(Vector3d v) {
        return orientation().transformInverse(v.sub(position()));
    }
}
