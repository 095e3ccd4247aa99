/* Stand-in for the ODM-gear mod's server record of which players hang on a latched hook. */
package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerHookTracker {
    private static final Map<UUID, Boolean> LATCHED = new ConcurrentHashMap<>();

    public static void updateHookState(UUID player, boolean left, boolean right) {
        LATCHED.put(player, left || right);
    }

    public static boolean hasActiveHook(UUID player) {
        return LATCHED.getOrDefault(player, false);
    }
}
