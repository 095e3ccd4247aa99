/* Stand-in for Minecraft's Level (intermediary class_1937): solid full blocks and entities, no game. */
package net.minecraft;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1937 {
    public final Set<class_2338> blocks = ConcurrentHashMap.newKeySet();
    public final List<class_1297> entities = new CopyOnWriteArrayList<>();

    /** The nearest block face that the context's segment crosses, or a miss at its end. */
    public class_3965 method_17742(class_3959 context) {
        class_2338 nearest = null;
        double[] nearestEntry = null;
        for (class_2338 pos : blocks) {
            double[] entry = new class_238(pos).enter(context.from, context.to);
            if (entry != null && (nearestEntry == null || entry[0] < nearestEntry[0])) {
                nearest = pos;
                nearestEntry = entry;
            }
        }
        if (nearest == null)
            return class_3965.miss(context.to);
        class_243 travel = context.to.method_1020(context.from);
        int axis = (int) nearestEntry[1];
        class_2350 side = axis < 0 ? class_2350.UP
                : class_2350.face(axis, new double[] {travel.x(), travel.y(), travel.z()}[axis] < 0);
        return new class_3965(context.from.method_1019(travel.method_1021(nearestEntry[0])), side, nearest, axis < 0);
    }
}
