/* Stand-in for the ODM-gear mod's hook: shot at a target it lands at once, until released. */
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_243;

public class HookPoint {
    public class_243 position;
    public boolean active;
    public boolean isExtending;
    public boolean isRetracting;

    public void setHook(class_243 target, class_243 start) {
        land(target);
    }

    public void setHookOnEntity(class_243 target, class_243 start, class_1297 entity) {
        land(target);
    }

    private void land(class_243 target) {
        position = target;
        active = true;
        isExtending = false;
        isRetracting = false;
    }

    public void release() {
        active = false;
        isExtending = false;
        isRetracting = false;
    }
}
