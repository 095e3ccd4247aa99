/* Stand-in for Sable Physics' conversions between Minecraft's and JOML's vectors. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.class_2374;
import net.minecraft.class_243;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class JOMLConversion {
    public static Vector3d toJOML(class_2374 p) {
        return new Vector3d(p.x(), p.y(), p.z());
    }

    public static class_243 toMojang(Vector3dc v) {
        return new class_243(v.x(), v.y(), v.z());
    }
}
