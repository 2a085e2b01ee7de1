/*
 * Maps each ChartItem.Tag ordinal to a fixed case number so code can switch on
 * CASE_BY_ORDINAL[tag.ordinal()] instead of on the enum itself.
 */
package com.vk.dto.stats;

// Switch positions of the chart tags.
public final class ChartTagSwitchMap {
    /**
     * Sized to every tag; a tag given no number below reads as 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[ChartItem.Tag.values().length];

    static {
        // Case numbers 1 to 16 follow the order of these assignments, not the ordinals, so
        // reordering the enum leaves them unchanged.
        CASE_BY_ORDINAL[ChartItem.Tag.visitors.ordinal()] = 1;
        CASE_BY_ORDINAL[ChartItem.Tag.subscribers.ordinal()] = 2;
        CASE_BY_ORDINAL[ChartItem.Tag.reach.ordinal()] = 3;
        CASE_BY_ORDINAL[ChartItem.Tag.feedback.ordinal()] = 4;
        CASE_BY_ORDINAL[ChartItem.Tag.sex.ordinal()] = 5;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_sex.ordinal()] = 6;
        CASE_BY_ORDINAL[ChartItem.Tag.countries.ordinal()] = 7;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_countries.ordinal()] = 8;
        CASE_BY_ORDINAL[ChartItem.Tag.cities.ordinal()] = 9;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_cities.ordinal()] = 10;
        CASE_BY_ORDINAL[ChartItem.Tag.age.ordinal()] = 11;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_age.ordinal()] = 12;
        CASE_BY_ORDINAL[ChartItem.Tag.sex_age.ordinal()] = 13;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_sex_age.ordinal()] = 14;
        CASE_BY_ORDINAL[ChartItem.Tag.devices.ordinal()] = 15;
        CASE_BY_ORDINAL[ChartItem.Tag.reach_devices.ordinal()] = 16;
    }
}
