package com.dalsaza.lite.api;

import com.vk.api.sdk.utils.log.LogLevel;

// Maps LogLevel ordinals to the branch indices of switch statements.
public final class LogLevelSwitchMap {
    /**
     * Sized by values() so every level has a slot. Levels not set below stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[LogLevel.values().length];

    static {
        $EnumSwitchMapping$0[LogLevel.VERBOSE.ordinal()] = 1;
        $EnumSwitchMapping$0[LogLevel.DEBUG.ordinal()] = 2;
        $EnumSwitchMapping$0[LogLevel.WARNING.ordinal()] = 3;
        $EnumSwitchMapping$0[LogLevel.ERROR.ordinal()] = 4;
    }
}
