/* Stand-in for Minecraft's ClipContext (intermediary class_3959): the segment of a block cast. */
package net.minecraft;

public class class_3959 {
    public final class_243 from;
    public final class_243 to;

    public class_3959(class_243 from, class_243 to, class_3960 block, class_242 fluid, class_3726 context) {
        this.from = from;
        this.to = to;
    }

    /** Which block shapes a cast meets: COLLIDER, the only one here. */
    public enum class_3960 {
        field_17558
    }

    /** Which fluids a cast meets: NONE, the only one here. */
    public enum class_242 {
        field_1348
    }
}
