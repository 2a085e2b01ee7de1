package com.vk.stats.chart;

import com.vk.dto.stats.ChartItem$Tag;

// Switch indices for the sex/age chart tags.
public final class ChartTagAgeMapping {
    /**
     * Only sex_age and reach_sex_age get nonzero values; every other tag stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ChartItem$Tag.values().length];

    static {
        $EnumSwitchMapping$0[ChartItem$Tag.sex_age.ordinal()] = 1;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_sex_age.ordinal()] = 2;
    }
}
