/* Stand-in for Minecraft's BlockHitResult (intermediary class_3965): a block face hit, or a miss, which has no side. */
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean inside;

    public class_3965(class_243 location, class_2350 side, class_2338 blockPos, boolean inside) {
        super(location);
        this.side = side;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    public static class_3965 miss(class_243 location) {
        return new class_3965(location, null, null, false);
    }

    @Override
    public class_240 method_17783() {
        return side == null ? class_240.field_1333 : class_240.field_1332;
    }

    public class_2350 method_17780() { return side; }
    public class_2338 method_17777() { return blockPos; }
    public boolean method_17781() { return inside; }
}
