/* Stand-in for Minecraft's BlockPos (intermediary class_2338): a block's integer position. */
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public static class_2338 method_49638(class_2374 pos) {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }
}
