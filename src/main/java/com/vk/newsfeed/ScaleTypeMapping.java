package com.vk.newsfeed;

import com.vk.im.ui.views.ScaleType;

public final class ScaleTypeMapping
{
    /**
     * One slot per ScaleType ordinal, filled once at class load; constants not listed below stay
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ScaleType.values().length];
    
    static {
        $EnumSwitchMapping$0[ScaleType.CENTER_CROP.ordinal()] = 1;
        $EnumSwitchMapping$0[ScaleType.CENTER_INSIDE.ordinal()] = 2;
        $EnumSwitchMapping$0[ScaleType.FIT_START.ordinal()] = 3;
        $EnumSwitchMapping$0[ScaleType.FIT_CENTER.ordinal()] = 4;
        $EnumSwitchMapping$0[ScaleType.FIT_END.ordinal()] = 5;
        $EnumSwitchMapping$0[ScaleType.FIT_XY.ordinal()] = 6;
    }
}
