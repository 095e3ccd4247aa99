/* Stand-in for Minecraft's Direction (intermediary class_2350): the six faces of a block. */
package net.minecraft;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    /** The face on an axis (0 x, 1 y, 2 z), on its positive or negative side. */
    public static class_2350 face(int axis, boolean positive) {
        return values()[new int[] {4, 0, 2}[axis] + (positive ? 1 : 0)];
    }

    public static class_2350 method_10142(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        return ax >= Math.max(ay, az) ? face(0, x > 0) : ay >= az ? face(1, y > 0) : face(2, z > 0);
    }

    public int method_10148() { return step(2); }
    public int method_10164() { return step(0); }
    public int method_10165() { return step(1); }

    private int step(int pair) {
        return ordinal() / 2 == pair ? ordinal() % 2 * 2 - 1 : 0;
    }
}
