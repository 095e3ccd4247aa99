/* Stand-in for Minecraft's Direction (intermediary class_2350): the six faces of a block. */
package net.minecraft;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    /** The face on an axis (0 x, 1 y, 2 z), on its positive or negative side. */
    public static class_2350 face(int axis, boolean positive) {
        return values()[new int[] {4, 0, 2}[axis] + (positive ? 1 : 0)];
    }
}
