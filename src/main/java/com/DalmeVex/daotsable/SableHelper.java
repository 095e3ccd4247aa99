/*
 * Reaches the Sable Physics mod only through reflection, so the class loads and runs whether or
 * not that mod is present. init resolves classes, methods and a constructor once into static
 * fields. The sub-level lookups and the raycast call isSableLoaded(), which runs init lazily, and
 * they return null or fall back to a plain level raycast when lookup failed or a reflective call
 * throws. sableAwareRaycast casts in the main level, then in each intersecting sub-level in that
 * sub-level's local frame. It keeps whichever hit lies nearest the start and stores the sub-level
 * id and local hit point in a per-thread slot. Per-player hook timestamps and the
 * command-controlled flag are kept alongside.
 */
package com.DalmeVex.daotsable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2374;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class SableHelper {
    public static boolean movementCheckDisabled = false;
    /**
     * Guards init so it runs at most once; it is set before the lookups, so a failed lookup is
     * never retried.
     */
    private static boolean sableInitialized = false;
    /**
     * True only once every lookup in init has succeeded; it stays false after any failure.
     */
    private static boolean isSableLoaded = false;
    private static Object sableHelperInstance;
    private static Method getAllIntersectingMethod;
    private static Method getContainerMethod;
    private static Method getSubLevelByUUIDMethod;
    private static Method logicalPoseMethod;
    private static Method getLevelMethod;
    private static Class<?> levelPoseExtClass;
    private static Class<?> subLevelClass;
    private static Method toJOMLMethod;
    private static Method toMojangMethod;
    private static Method transformPositionInverseMethod;
    private static Method transformPositionMethod;
    private static Class<?> clipContextExtClass;
    private static Method getContainingMethod;
    private static Method setDoNotProjectMethod;
    /**
     * Last hook time per player, in System.currentTimeMillis milliseconds; the concurrent map
     * allows updates from different threads.
     */
    private static final Map<UUID, Long> recentHookTime = new ConcurrentHashMap<>();
    private static Constructor<?> boundingBox3dCtor;
    private static Class<?> boundingBox3dcClass;
    private static Method getPoseMethod;

    public static class SableHitInfo {
        public final UUID subLevelId;
        public final class_243 localPos;

        public SableHitInfo(UUID id, class_243 pos) {
            this.subLevelId = id;
            this.localPos = pos;
        }
    }

    /**
     * Per-thread, so raycasts on different threads do not overwrite each other's result.
     * sableAwareRaycast clears it at the start of each call and sets it only when a sub-level hit
     * becomes the closest.
     */
    public static final ThreadLocal<SableHitInfo> lastHitInfo = new ThreadLocal<>();

    /**
     * Initialize Sable Physics API reflectively.
     */
    public static void init() {
        if (sableInitialized)
            return;
        sableInitialized = true;

        try {
            // Access Sable Helper Instance
            Class<?> sableClass = Class.forName("dev.ryanhcode.sable.Sable");
            // HELPER is read as a static field with a null receiver. Its runtime class, rather
            // than a declared type, is then searched for helper methods.
            sableHelperInstance = sableClass.getField("HELPER").get(null);
            Class<?> helperClass = sableHelperInstance.getClass();

            // Access Core Classes
            subLevelClass = Class.forName("dev.ryanhcode.sable.sublevel.SubLevel");
            boundingBox3dcClass = Class.forName("dev.ryanhcode.sable.companion.math.BoundingBox3dc");
            Class<?> boundingBox3dClass = Class.forName("dev.ryanhcode.sable.companion.math.BoundingBox3d");

            // Methods on Helper
            getAllIntersectingMethod = helperClass.getMethod("getAllIntersecting", class_1937.class,
                    boundingBox3dcClass);

            // Methods on SubLevelContainer
            Class<?> containerClass = Class.forName("dev.ryanhcode.sable.api.sublevel.SubLevelContainer");
            getContainerMethod = containerClass.getMethod("getContainer", class_1937.class);
            getSubLevelByUUIDMethod = containerClass.getMethod("getSubLevel", UUID.class);

            // Pose Access
            logicalPoseMethod = subLevelClass.getMethod("logicalPose");
            getLevelMethod = subLevelClass.getMethod("getLevel");
            levelPoseExtClass = Class.forName(
                    "dev.ryanhcode.sable.mixinterface.clip_overwrite.LevelPoseProviderExtension");
            getPoseMethod = levelPoseExtClass.getMethod("sable$getPose", subLevelClass);

            // JOML Conversions
            Class<?> jomlConversionClass = Class.forName("dev.ryanhcode.sable.companion.math.JOMLConversion");
            Class<?> vector3dClass = Class.forName("org.joml.Vector3d");
            Class<?> vector3dcClass = Class.forName("org.joml.Vector3dc");

            toJOMLMethod = jomlConversionClass.getMethod("toJOML", class_2374.class);
            toMojangMethod = jomlConversionClass.getMethod("toMojang", vector3dcClass);

            // Pose Transformations
            Class<?> pose3dcClass = Class.forName("dev.ryanhcode.sable.companion.math.Pose3dc");
            transformPositionInverseMethod = pose3dcClass.getMethod("transformPositionInverse", vector3dClass);
            transformPositionMethod = pose3dcClass.getMethod("transformPosition", vector3dClass);

            // BoundingBox3d Constructor
            try {
                // Tries the constructor taking two class_2374 arguments first, then falls back to
                // one taking two class_243.
                boundingBox3dCtor = boundingBox3dClass.getConstructor(class_2374.class, class_2374.class);
            } catch (NoSuchMethodException e) {
                boundingBox3dCtor = boundingBox3dClass.getConstructor(class_243.class, class_243.class);
            }

            // Clip Context Setup (with Dual Signature)
            clipContextExtClass = Class.forName("dev.ryanhcode.sable.mixinterface.clip_overwrite.ClipContextExtension");

            Class<?> activeSableCompanionClass = Class.forName("dev.ryanhcode.sable.ActiveSableCompanion");
            try {
                getContainingMethod = activeSableCompanionClass.getMethod("getContaining", containerClass,
                        class_2374.class);
            } catch (NoSuchMethodException e) {
                // If the exact signature is absent, takes the first declared method named
                // getContaining that has two parameters, whatever their types.
                for (Method m : activeSableCompanionClass.getDeclaredMethods()) {
                    if (m.getName().equals("getContaining") && m.getParameterCount() == 2) {
                        getContainingMethod = m;
                        break;
                    }
                }
                // Rethrows the original NoSuchMethodException, so the outer catch logs it and
                // leaves isSableLoaded false.
                if (getContainingMethod == null)
                    throw e;
            }

            setDoNotProjectMethod = clipContextExtClass.getMethod("sable$setDoNotProject", boolean.class);

            isSableLoaded = true;
            DaotSableFabric.LOGGER
                    .info("[DaotSableFabric] Sable Physics detected — sub-level raycast correction active.");
        } catch (Exception e) {
            // Any missing class, field or method lands here, including ClassNotFoundException when
            // Sable is not installed. Every helper then takes its fallback path.
            isSableLoaded = false;
            DaotSableFabric.LOGGER.error("[DaotSableFabric] Sable Physics initialization failed!", e);
        }
    }

    public static boolean isSableLoaded() {
        // Lazy initialisation for callers that run before onInitialize.
        if (!sableInitialized)
            init();
        return isSableLoaded;
    }

    /** Returns true if a vec3 is null or contains NaN or Infinity components. */
    public static boolean isInvalid(class_243 v) {
        // Example: a vector (1, NaN, 0) is invalid because its y component fails Double.isFinite.
        return v == null || !Double.isFinite(v.field_1352) || !Double.isFinite(v.field_1351)
                || !Double.isFinite(v.field_1350);
    }

    public static Object getContainingSubLevel(class_1937 level, class_243 pos) {
        if (!isSableLoaded() || isInvalid(pos))
            return null;
        try {
            // getContainer is invoked statically (null receiver). A null container or any
            // reflective exception yields null.
            Object container = getContainerMethod.invoke(null, level);
            if (container == null)
                return null;
            // Also static, with the container and the raw position; the result is whatever
            // sub-level object Sable returns, or null.
            return getContainingMethod.invoke(null, container, pos);
        } catch (Exception e) {
            return null;
        }
    }

    public static void recordHookActive(UUID playerUUID) {
        recentHookTime.put(playerUUID, System.currentTimeMillis());
    }

    public static boolean wasHookActiveRecently(UUID playerUUID) {
        Long lastTime = recentHookTime.get(playerUUID);
        if (lastTime == null)
            return false;
        // Example: a hook recorded at t=1000 counts as recent at 5999 (4999 < 5000) but not at
        // 6000.
        if (System.currentTimeMillis() - lastTime < 5000) {
            return true;
        }
        // Stale entries are removed only when queried, so a player who is never checked again
        // keeps an entry.
        recentHookTime.remove(playerUUID);
        return false;
    }

    public static Object getSubLevel(class_1937 level, UUID uuid) {
        if (!isSableLoaded() || uuid == null)
            return null;
        try {
            Object container = getContainerMethod.invoke(null, level);
            if (container == null)
                return null;
            // Instance call on the container; null when no sub-level has that UUID.
            return getSubLevelByUUIDMethod.invoke(container, uuid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a point in a sub-level's local frame to world coordinates. It returns null for invalid
     * input, an unknown sub-level, a missing pose, a non-finite result or any reflective failure.
     */
    public static class_243 transformLocalToWorld(class_1937 level, UUID subLevelId, class_243 localPos) {
        if (isInvalid(localPos))
            return null;
        try {
            Object subLevel = getSubLevel(level, subLevelId);
            if (subLevel == null)
                return null;
            Object pose = getPose(level, subLevel);
            if (pose == null)
                return null;

            // The position goes through Sable's JOML vector type, because the pose methods only
            // accept that type.
            Object localJoml = toJOMLMethod.invoke(null, localPos);
            Object worldJoml = transformPositionMethod.invoke(pose, localJoml);
            class_243 result = (class_243) toMojangMethod.invoke(null, worldJoml);
            if (isInvalid(result))
                return null;
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object getPose(class_1937 level, Object subLevel) throws Exception {
        // Prefers the pose supplied by the level when the level implements the extension
        // interface, and otherwise uses the sub-level's own logicalPose.
        if (levelPoseExtClass != null && levelPoseExtClass.isInstance(level)) {
            return getPoseMethod.invoke(level, subLevel);
        }
        return logicalPoseMethod.invoke(subLevel);
    }

    public static class_3959 makeVanillaContext(class_243 from, class_243 to) {
        // Builds the same context settings as the plain fallback raycast, plus the do-not-project
        // flag below.
        class_3959 ctx = new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348,
                class_3726.method_16194());
        try {
            // The flag is set only when the context implements Sable's extension. A failure is
            // ignored and the context is still returned without the flag.
            if (clipContextExtClass != null && clipContextExtClass.isInstance(ctx)) {
                setDoNotProjectMethod.invoke(ctx, true);
            }
        } catch (Exception e) {
        }
        return ctx;
    }

    /**
     * Custom Sable-aware raycast.
     */
    public static class_3965 sableAwareRaycast(class_1937 level, class_243 start, class_243 end) {
        // Cleared first, so a caller never sees a hit left over from an earlier raycast on this
        // thread.
        lastHitInfo.set(null);

        if (!isSableLoaded() || isInvalid(start) || isInvalid(end)) {
            // Plain raycast fallback; null endpoints become class_243.field_1353, while non-finite
            // ones are passed through unchanged.
            return level.method_17742(new class_3959(
                    start != null ? start : class_243.field_1353,
                    end != null ? end : class_243.field_1353,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    class_3726.method_16194()));
        }

        try {
            // The world cast uses the do-not-project context. Its squared distance from start
            // seeds the comparison, or Double.MAX_VALUE when the result type is field_1333, so any
            // sub-level hit can win.
            class_3965 worldResult = level.method_17742(makeVanillaContext(start, end));
            double closestDistSq = worldResult.method_17783() != class_239.class_240.field_1333
                    ? worldResult.method_17784().method_1025(start)
                    : Double.MAX_VALUE;
            class_3965 closestResult = worldResult;

            // Only sub-levels whose bounds intersect the box spanned by start and end are
            // examined.
            Object bounds = boundingBox3dCtor.newInstance(start, end);
            Iterable<?> subLevels = (Iterable<?>) getAllIntersectingMethod.invoke(sableHelperInstance, level, bounds);

            for (Object subLevel : subLevels) {
                Object pose = getPose(level, subLevel);
                if (pose == null)
                    continue;

                Object startJoml = toJOMLMethod.invoke(null, start);
                Object endJoml = toJOMLMethod.invoke(null, end);
                // The inverse pose carries both world endpoints into the sub-level's local frame,
                // so the segment can be cast against the sub-level's own blocks.
                Object localStartJoml = transformPositionInverseMethod.invoke(pose, startJoml);
                Object localEndJoml = transformPositionInverseMethod.invoke(pose, endJoml);

                class_243 localStart = (class_243) toMojangMethod.invoke(null, localStartJoml);
                class_243 localEnd = (class_243) toMojangMethod.invoke(null, localEndJoml);

                if (isInvalid(localStart) || isInvalid(localEnd))
                    continue;

                // The cast runs in the level that the sub-level reports through getLevel, not in
                // the level passed in.
                class_1937 subWorld = (class_1937) getLevelMethod.invoke(subLevel);
                class_3965 localResult = subWorld.method_17742(makeVanillaContext(localStart, localEnd));

                if (localResult.method_17783() == class_239.class_240.field_1333)
                    continue;

                // The local hit is pushed forward through the pose, so its distance can be
                // compared in world space with the other hits.
                Object localHitJoml = toJOMLMethod.invoke(null, localResult.method_17784());
                Object worldHitJoml = transformPositionMethod.invoke(pose, localHitJoml);
                class_243 worldHitPos = (class_243) toMojangMethod.invoke(null, worldHitJoml);

                if (worldHitPos == null || Double.isNaN(worldHitPos.field_1352))
                    continue;
                double distSq = worldHitPos.method_1025(start);

                // Example: a world hit 10 blocks away gives 100. A sub-level hit at 6 blocks gives
                // 36, is smaller, and replaces it; a later hit at 8 blocks (64) does not.
                if (distSq < closestDistSq) {
                    closestDistSq = distSq;
                    // Rebuilt around the world-space hit position, the face turned with the pose and
                    // the block half a block inside the face. The fourth value is the local one.
                    class_2350 side = localResult.method_17780();
                    // The point one unit along the local face direction is transformed, and the
                    // world hit is subtracted. Translation cancels, which leaves the face
                    // direction rotated by the pose.
                    class_243 normal = ((class_243) toMojangMethod.invoke(null, transformPositionMethod.invoke(pose,
                            toJOMLMethod.invoke(null, localResult.method_17784().method_1019(new class_243(
                                    side.method_10148(), side.method_10164(), side.method_10165()))))))
                            .method_1020(worldHitPos);
                    // method_10142 turns the rotated vector back into a class_2350, using its
                    // three components.
                    closestResult = new class_3965(
                            worldHitPos,
                            class_2350.method_10142(normal.field_1352, normal.field_1351, normal.field_1350),
                            class_2338.method_49638(worldHitPos.method_1020(normal.method_1021(0.5))),
                            localResult.method_17781());

                    try {
                        // getUniqueId is looked up on each new closest hit. If it fails, the
                        // exception is swallowed, and the returned hit is kept either way.
                        UUID uuid = (UUID) subLevel.getClass().getMethod("getUniqueId").invoke(subLevel);
                        lastHitInfo.set(new SableHitInfo(uuid, localResult.method_17784()));
                        DaotSableFabric.LOGGER.info("[DaotSableFabric] Sub-level hit detected: {} at local {}", uuid,
                                localResult.method_17784());
                    } catch (Exception e) {
                    }
                }
            }
            return closestResult;
        } catch (Exception e) {
            // Any reflective failure discards partial sub-level results and repeats only the world
            // raycast.
            lastHitInfo.set(null);
            return level.method_17742(makeVanillaContext(start, end));
        }
    }
}
