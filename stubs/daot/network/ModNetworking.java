/* Stand-in for the ODM-gear mod's server networking. */
package daot.network;

import daot.ServerHookTracker;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class ModNetworking {
    /** Records the latched hooks and passes the client's hook state on to the players tracking it. */
    public static void handleODMHookUpdate(class_3222 player, ODMHookUpdatePayload p) {
        ServerHookTracker.updateHookState(player.method_5667(),
                p.leftActive() && !p.leftExtending() && !p.leftRetracting(),
                p.rightActive() && !p.rightExtending() && !p.rightRetracting());
        ODMHookSyncPayload sync = new ODMHookSyncPayload(player.method_5628(),
                p.leftActive(), p.leftExtending(), p.leftRetracting(),
                p.leftX(), p.leftY(), p.leftZ(), p.leftStartX(), p.leftStartY(), p.leftStartZ(),
                p.rightActive(), p.rightExtending(), p.rightRetracting(),
                p.rightX(), p.rightY(), p.rightZ(), p.rightStartX(), p.rightStartY(), p.rightStartZ(),
                p.isBoosting());
        for (class_3222 other : PlayerLookup.tracking(player)) {
            if (other != player)
                ServerPlayNetworking.send(other, sync);
        }
    }
}
