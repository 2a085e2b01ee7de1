package com.vk.dto.stats;

/**
 * Constant names are lowercase; name() and valueOf() use them exactly as written.
 */
public enum ChartItem$Interval {
    day,
    week,
    month,
    year,
    all;
}
