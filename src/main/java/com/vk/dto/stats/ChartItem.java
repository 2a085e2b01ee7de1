/*
 * Groups the two enums a statistics request is built from: the kind of chart and the period its
 * points cover. Both are plain constant sets with no state.
 */
package com.vk.dto.stats;

/**
 * A statistics chart's tags and intervals.
 */
public final class ChartItem {
    /**
     * The statistics a chart shows; names as the API sends them.
     */
    public enum Tag {
        visitors, subscribers, reach, feedback, sex, reach_sex, countries, reach_countries, cities, reach_cities, age,
        reach_age, sex_age, reach_sex_age, devices, reach_devices
    }

    /**
     * Constant names are lowercase; name() and valueOf() use them exactly as written.
     */
    public enum Interval {
        day,
        week,
        month,
        year,
        all;
    }
}
