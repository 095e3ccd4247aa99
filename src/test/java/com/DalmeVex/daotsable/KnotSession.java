package com.DalmeVex.daotsable;

import net.fabricmc.loader.launch.Knot;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots the stand-in loader as the test session opens, so that the tests load mixed classes through it. */
public class KnotSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(Knot.boot());
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in loader did not boot", e);
        }
    }
}
