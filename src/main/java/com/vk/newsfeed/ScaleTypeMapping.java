/*
 * Maps each ScaleType constant, by its ordinal, to a fixed case number from 1 to 6 that a switch
 * can branch on.
 */
package com.vk.newsfeed;

import com.vk.im.ui.views.ScaleType;

public final class ScaleTypeMapping
{
    /**
     * The array is sized from values(), so every ordinal is in range. A constant not assigned
     * below would read 0. For example, CASE_BY_ORDINAL[FIT_XY.ordinal()] is 6.
     */
    public static final int[] CASE_BY_ORDINAL = new int[ScaleType.values().length];
    
    static {
        CASE_BY_ORDINAL[ScaleType.CENTER_CROP.ordinal()] = 1;
        CASE_BY_ORDINAL[ScaleType.CENTER_INSIDE.ordinal()] = 2;
        CASE_BY_ORDINAL[ScaleType.FIT_START.ordinal()] = 3;
        CASE_BY_ORDINAL[ScaleType.FIT_CENTER.ordinal()] = 4;
        CASE_BY_ORDINAL[ScaleType.FIT_END.ordinal()] = 5;
        CASE_BY_ORDINAL[ScaleType.FIT_XY.ordinal()] = 6;
    }
}
