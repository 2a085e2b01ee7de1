package com.vk.stats.chart;

import com.vk.dto.stats.ChartItem$Tag;

// Switch indices for chart tags.
public final class ChartTagFullMapping {
    /**
     * Sized by Tag.values() so every ordinal is a valid index; tags not set below keep the value
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ChartItem$Tag.values().length];

    static {
        $EnumSwitchMapping$0[ChartItem$Tag.reach.ordinal()] = 1;
        $EnumSwitchMapping$0[ChartItem$Tag.visitors.ordinal()] = 2;
        $EnumSwitchMapping$0[ChartItem$Tag.subscribers.ordinal()] = 3;
        $EnumSwitchMapping$0[ChartItem$Tag.feedback.ordinal()] = 4;
        $EnumSwitchMapping$0[ChartItem$Tag.sex_age.ordinal()] = 5;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_sex_age.ordinal()] = 6;
    }
}
