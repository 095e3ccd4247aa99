/* Stand-in for Sable Physics' companion lookups. */
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.class_2374;

public final class ActiveSableCompanion {
    /** The sub-level whose world-space bounds hold the point, or null. */
    public static SubLevel getContaining(SubLevelContainer container, class_2374 pos) {
        for (SubLevel subLevel : container.getAllSubLevels()) {
            if (subLevel.boundingBox().contains(pos))
                return subLevel;
        }
        return null;
    }
}
