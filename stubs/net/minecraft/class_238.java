/* Stand-in for Minecraft's AABB (intermediary class_238): an axis-aligned box. */
package net.minecraft;

import java.util.Optional;

public class class_238 {
    private final double[] min;
    private final double[] max;

    public class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.min = new double[] {minX, minY, minZ};
        this.max = new double[] {maxX, maxY, maxZ};
    }

    /** The unit box of a block. */
    public class_238(class_2338 pos) {
        this(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
    }

    /** Where the segment from `from` to `to` first meets this box. */
    public Optional<class_243> method_992(class_243 from, class_243 to) {
        double[] entry = enter(from, to);
        return entry == null ? Optional.empty() : Optional.of(from.method_1019(to.method_1020(from).method_1021(entry[0])));
    }

    /**
     * The fraction of the segment at which it enters this box and the axis of the face it enters
     * (-1 when it starts inside), or null when it misses.
     */
    public double[] enter(class_243 from, class_243 to) {
        double[] a = {from.x(), from.y(), from.z()};
        double[] b = {to.x(), to.y(), to.z()};
        double near = 0, far = 1;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            double d = b[i] - a[i];
            if (d == 0) {
                if (a[i] < min[i] || a[i] > max[i])
                    return null;
                continue;
            }
            double t1 = (min[i] - a[i]) / d, t2 = (max[i] - a[i]) / d;
            if (Math.min(t1, t2) > near) {
                near = Math.min(t1, t2);
                axis = i;
            }
            far = Math.min(far, Math.max(t1, t2));
            if (near > far)
                return null;
        }
        return new double[] {near, axis};
    }
}
