/*
 * Checks that the mod's mixins are merged into the hook, tick-handler, networking and server
 * movement classes, and that the `daotsable movementcheck <bool>` command sets the static
 * SableHelper.movementCheckDisabled flag. The command tests run typed lines through a dispatcher
 * taken from a new class_2170 and expect the mod's command to be registered there. They also check
 * that a refused line changes nothing. Because the flag is static and SableServerHookTest reads
 * it, each test here resets it afterwards.
 */
package com.DalmeVex.daotsable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import daot.HookPoint;
import daot.ODMTickHandler;
import daot.network.ModNetworking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3244;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class DaotSableCommandTest {
    /**
     * A new dispatcher for each test instance, so no command tree or state is carried between
     * tests.
     */
    private final CommandDispatcher<class_2168> dispatcher = new class_2170().method_9235();
    /**
     * Collects every feedback message that a command source is given, in order.
     * refusedLinesLeaveTheFlag expects it to stay empty.
     */
    private final List<String> feedback = new ArrayList<>();

    @AfterEach
    void enableCheck() {
        // Runs even when an assertion fails, so a flag left true cannot make the server tests
        // accept moves that they expect to be refused.
        SableHelper.movementCheckDisabled = false;
    }

    private static boolean mixedBy(Class<?> target, String mixin) {
        return Arrays.stream(target.getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class))
                .anyMatch(merged -> merged != null && merged.mixin().endsWith(".mixin." + mixin));
    }

    @Test
    void modLoadsWithItsMixinsAndSable() {
        // HookPoint gains the SableHookAccessor interface only if the mod's mixin was applied when
        // the class loaded.
        assertTrue(new HookPoint() instanceof SableHookAccessor);
        assertTrue(mixedBy(ODMTickHandler.class, "SableODMTickHandlerMixin"));
        assertTrue(mixedBy(ModNetworking.class, "SableModNetworkingMixin"));
        assertTrue(mixedBy(class_3244.class, "SableMovementMixin"));
        assertTrue(SableHelper.isSableLoaded());
    }

    @Test
    void movementCheckCommandSetsAndClearsTheFlag() throws CommandSyntaxException {
        // The test expects permission level 2 to be enough. refusedLinesLeaveTheFlag shows that
        // level 1 is refused.
        class_2168 operator = new class_2168(2, feedback::add);
        dispatcher.execute("daotsable movementcheck true", operator);
        assertTrue(SableHelper.movementCheckDisabled);
        dispatcher.execute("daotsable movementcheck false", operator);
        assertFalse(SableHelper.movementCheckDisabled);
        // One message for each successful run, in the order of the runs.
        assertEquals(List.of("Global movement check DISABLED", "Global movement check ENABLED"), feedback);
    }

    @Test
    void refusedLinesLeaveTheFlag() {
        // At level 1 the command's requirement hides its node, so the walk through the tree fails
        // before anything runs.
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("daotsable movementcheck true", new class_2168(1, feedback::add)));
        // Level 4 gets past the permission check, but "maybe" is neither true nor false, so
        // parsing the boolean argument throws.
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("daotsable movementcheck maybe", new class_2168(4, feedback::add)));
        // No command ran, so the flag keeps its default and no feedback was sent.
        assertFalse(SableHelper.movementCheckDisabled);
        assertTrue(feedback.isEmpty());
    }
}
