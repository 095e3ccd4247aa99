/* Stand-in for Sable Physics' entry point: its HELPER finds the sub-levels in a region of a level. */
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.class_1937;

public final class Sable {
    public static final Sable HELPER = new Sable();

    /** The sub-levels of the level whose world-space bounds overlap the box. */
    public List<SubLevel> getAllIntersecting(class_1937 level, BoundingBox3dc box) {
        return SubLevelContainer.getContainer(level).getAllSubLevels().stream()
                .filter(subLevel -> subLevel.boundingBox().intersects(box)).toList();
    }
}
