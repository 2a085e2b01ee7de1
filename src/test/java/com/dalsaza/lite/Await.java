/*
 * Polls the condition up to 1000 times, idling the main looper and sleeping 10 ms between checks.
 * It then idles once more and asserts. An interruption fails the test.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the main looper until the condition holds (at most 10 s).
 */
public final class Await {
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
