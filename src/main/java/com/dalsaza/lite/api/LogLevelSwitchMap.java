package com.dalsaza.lite.api;

import com.vk.api.sdk.utils.log.LogLevel;

// Maps LogLevel ordinals to the branch indices of switch statements.
public final class LogLevelSwitchMap {
    /**
     * Sized by values() so every level has a slot. Levels not set below stay 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[LogLevel.values().length];

    static {
        CASE_BY_ORDINAL[LogLevel.VERBOSE.ordinal()] = 1;
        CASE_BY_ORDINAL[LogLevel.DEBUG.ordinal()] = 2;
        CASE_BY_ORDINAL[LogLevel.WARNING.ordinal()] = 3;
        CASE_BY_ORDINAL[LogLevel.ERROR.ordinal()] = 4;
    }
}
