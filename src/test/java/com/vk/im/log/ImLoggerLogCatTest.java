/*
 * Checks that ImLoggerLogCat reads its level from the shared AtomicReference at each call, so
 * changing the level later affects a logger that already exists. It also checks that errorFormat
 * formats its arguments and writes at Log.ERROR.
 */
package com.vk.im.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ImLoggerLogCatTest {
    @Test
    public void writesOnlyAtOrAboveTheLevelAndFormatsErrorsAsErrors() {
        AtomicReference<LogLevel> level = new AtomicReference<>(LogLevel.WARNING);
        ImLoggerLogCat logger = new ImLoggerLogCat("im", level);
        logger.debug("hidden");
        logger.warning("shown");
        logger.errorFormat("%d failed", 3);
        level.set(LogLevel.VERBOSE);
        logger.verbose("now shown");
        // Android priorities: 5 is WARN, 6 is ERROR and 2 is VERBOSE. The debug line is below
        // WARNING, so it never appears.
        assertEquals("5:shown 6:3 failed 2:now shown", ShadowLog.getLogsForTag("im").stream()
                .map(l -> l.type + ":" + l.msg).collect(Collectors.joining(" ")));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("im").get(1).type);
    }
}
