/* Stand-in for the Minecraft client (intermediary class_310), holding the client's level. */
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_1937 field_1687;

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
