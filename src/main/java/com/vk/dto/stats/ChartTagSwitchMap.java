package com.vk.dto.stats;

// Switch positions of the chart tags.
public final class ChartTagSwitchMap {
    /**
     * Indexed by tag ordinal, so it is sized from values() at class load. Tags not listed below
     * stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ChartItem$Tag.values().length];

    static {
        // Case numbers start at 1 so that 0 can mean "no case" for unlisted tags. Reordering the
        // enum is harmless because ordinals are read here at run time.
        $EnumSwitchMapping$0[ChartItem$Tag.visitors.ordinal()] = 1;
        $EnumSwitchMapping$0[ChartItem$Tag.subscribers.ordinal()] = 2;
        $EnumSwitchMapping$0[ChartItem$Tag.reach.ordinal()] = 3;
        $EnumSwitchMapping$0[ChartItem$Tag.feedback.ordinal()] = 4;
        $EnumSwitchMapping$0[ChartItem$Tag.sex.ordinal()] = 5;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_sex.ordinal()] = 6;
        $EnumSwitchMapping$0[ChartItem$Tag.countries.ordinal()] = 7;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_countries.ordinal()] = 8;
        $EnumSwitchMapping$0[ChartItem$Tag.cities.ordinal()] = 9;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_cities.ordinal()] = 10;
        $EnumSwitchMapping$0[ChartItem$Tag.age.ordinal()] = 11;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_age.ordinal()] = 12;
        $EnumSwitchMapping$0[ChartItem$Tag.sex_age.ordinal()] = 13;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_sex_age.ordinal()] = 14;
        $EnumSwitchMapping$0[ChartItem$Tag.devices.ordinal()] = 15;
        $EnumSwitchMapping$0[ChartItem$Tag.reach_devices.ordinal()] = 16;
    }
}
