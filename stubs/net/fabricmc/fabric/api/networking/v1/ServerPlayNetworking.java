/* Stand-in for Fabric API's ServerPlayNetworking: a payload sent to a player lands in its `received` list. */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    public static void send(class_3222 player, class_8710 payload) {
        player.received.add(payload);
    }
}
