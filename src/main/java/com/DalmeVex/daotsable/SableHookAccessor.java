package com.DalmeVex.daotsable;

import java.util.UUID;

import net.minecraft.class_243;

/**
 * Interface for tracking Sable Physics sub-level hook positions.
 */
public interface SableHookAccessor {
    /**
     * Pairs a sub-level id with a position local to that sub-level.
     */
    void daotsable$setSubLevelInfo(UUID subLevelId, class_243 localPos);
    UUID daotsable$getSubLevelId();
    class_243 daotsable$getLocalPos();
}
