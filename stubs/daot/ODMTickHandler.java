/* Stand-in for the ODM-gear mod's client tick handler: its hook casts. */
package daot;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_746;

public final class ODMTickHandler {
    /** A plain block cast in the player's level. */
    public static class_3965 raycastIgnoringBlocks(class_746 player, class_243 start, class_243 end) {
        return player.method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, class_3726.method_16194()));
    }

    /** The hook's rendered entity is not part of the stand-in, so nothing moves here. */
    public static void updateHookEntityPosition(HookPoint hook) {
    }

    /** The nearest entity, not the shooter, that passes the filter and whose box the segment crosses, or null. */
    public static class_3966 projectileUtil_getEntityHitResult(class_1937 level, class_1297 shooter, class_243 start,
            class_243 end, class_238 box, Predicate<class_1297> filter) {
        class_3966 nearest = null;
        for (class_1297 entity : level.entities) {
            if (entity == shooter || !filter.test(entity))
                continue;
            Optional<class_243> hit = entity.method_5829().method_992(start, end);
            if (hit.isPresent() && (nearest == null
                    || hit.get().method_1025(start) < nearest.method_17784().method_1025(start)))
                nearest = new class_3966(entity, hit.get());
        }
        return nearest;
    }
}
