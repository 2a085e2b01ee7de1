/*
 * Lookup table from a chart tag's ordinal to a case number 1 to 6, in the order reach, visitors,
 * subscribers, feedback, sex_age, reach_sex_age.
 */
package com.vk.stats.chart;

import com.vk.dto.stats.ChartItem;

// Switch indices for chart tags.
public final class ChartTagFullMapping {
    /**
     * One slot per tag, so every ordinal is in range; unlisted tags read 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[ChartItem.Tag.values().length];

    static {
        CASE_BY_ORDINAL[ChartItem.Tag.reach.ordinal()] = 1;
        CASE_BY_ORDINAL[ChartItem.Tag.visitors.ordinal()] = 2;
        CASE_BY_ORDINAL[ChartItem.Tag.subscribers.ordinal()] = 3;
        CASE_BY_ORDINAL[ChartItem.Tag.feedback.ordinal()] = 4;
        CASE_BY_ORDINAL[ChartItem.Tag.sex_age.ordinal()] = 5;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_sex_age.ordinal()] = 6;
    }
}
