/*
 * Both rotation callbacks have empty bodies, so any provider and coordinates passed in have no
 * effect.
 */
package com.vk.utils.a;

public final class RotationSensorHelper {
    public static void onRotationChanged(RotationSensorEventProvider provider, float cx, float cy) {
    }
    public static void onRotationReset(RotationSensorEventProvider provider, float cx, float cy) {
    }
}
