package com.vk.utils.a;

/**
 * A source of rotation sensor events, handed to the {@link RotationSensorHelper} hooks.
 */
public interface RotationSensorEventProvider {
}
