/* Stand-in for Sable Physics' read-only box. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.class_2374;

public interface BoundingBox3dc {
    double minX();
    double minY();
    double minZ();
    double maxX();
    double maxY();
    double maxZ();

    default boolean intersects(BoundingBox3dc o) {
        return minX() <= o.maxX() && o.minX() <= maxX() && minY() <= o.maxY() && o.minY() <= maxY()
                && minZ() <= o.maxZ() && o.minZ() <= maxZ();
    }

    default boolean contains(class_2374 p) {
        return minX() <= p.x() && p.x() <= maxX() && minY() <= p.y() && p.y() <= maxY()
                && minZ() <= p.z() && p.z() <= maxZ();
    }
}
