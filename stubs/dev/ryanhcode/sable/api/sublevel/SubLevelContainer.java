/* Stand-in for Sable Physics' SubLevelContainer: the sub-levels of one level, by id. */
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;

public class SubLevelContainer {
    private static final Map<class_1937, SubLevelContainer> CONTAINERS = new ConcurrentHashMap<>();
    private final Map<UUID, SubLevel> subLevels = new ConcurrentHashMap<>();

    public static SubLevelContainer getContainer(class_1937 level) {
        return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer());
    }

    public SubLevel getSubLevel(UUID id) {
        return subLevels.get(id);
    }

    public Collection<SubLevel> getAllSubLevels() {
        return subLevels.values();
    }

    public void add(SubLevel subLevel) {
        subLevels.put(subLevel.getUniqueId(), subLevel);
    }
}
