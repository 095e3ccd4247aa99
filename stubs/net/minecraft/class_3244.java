/* Stand-in for Minecraft's ServerGamePacketListenerImpl (intermediary class_3244): a player's server connection. */
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    /** Moves the player to the target, unless the move's squared length is over 100: then it stays. */
    public void method_12063(class_243 target) {
        if (target.method_1025(field_14140.method_19538()) > 100.0)
            return;
        field_14140.position = target;
    }
}
