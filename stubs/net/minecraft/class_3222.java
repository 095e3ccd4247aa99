/* Stand-in for Minecraft's ServerPlayer (intermediary class_3222): a player on the server, and the payloads sent to it. */
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3222 extends class_1297 {
    public final List<class_8710> received = new CopyOnWriteArrayList<>();

    public class_3222(class_1937 level) {
        super(level);
    }
}
