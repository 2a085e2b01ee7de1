/*
 * Lookup table read by tag ordinal: sex_age yields 1 and reach_sex_age yields 2.
 */
package com.vk.stats.chart;

import com.vk.dto.stats.ChartItem;

// Switch indices for the sex/age chart tags.
public final class ChartTagAgeMapping {
    /**
     * Tags not assigned here keep the default 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[ChartItem.Tag.values().length];

    static {
        CASE_BY_ORDINAL[ChartItem.Tag.sex_age.ordinal()] = 1;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_sex_age.ordinal()] = 2;
    }
}
