/* Stand-in for Sable Physics' box. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.class_2374;

public record BoundingBox3d(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
        implements BoundingBox3dc {
    /** The box spanned by two points. */
    public BoundingBox3d(class_2374 a, class_2374 b) {
        this(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()),
                Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }
}
