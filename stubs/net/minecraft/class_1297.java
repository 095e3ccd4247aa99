/* Stand-in for Minecraft's Entity (intermediary class_1297): a 0.6 x 1.8 box in a level, with a look vector. */
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 level;
    public class_243 position = class_243.field_1353;
    public class_243 look = new class_243(0, 0, 1);

    /**
     * Constructing an entity adds it to its level here; in the game, an entity joins a level only
     * when it is added to it.
     */
    public class_1297(class_1937 level) {
        this.level = level;
        level.entities.add(this);
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return level; }
    public class_243 method_19538() { return position; }
    public class_243 method_5720() { return look; }

    /** The eye position, 1.62 above the feet. */
    public class_243 method_33571() {
        return position.method_1019(new class_243(0, 1.62, 0));
    }

    public class_238 method_5829() {
        return new class_238(position.x() - 0.3, position.y(), position.z() - 0.3,
                position.x() + 0.3, position.y() + 1.8, position.z() + 0.3);
    }
}
