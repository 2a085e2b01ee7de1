package com.vk.dto.stats;

/**
 * The statistics a chart shows; names as the API sends them.
 */
public enum ChartItem$Tag {
    visitors, subscribers, reach, feedback, sex, reach_sex, countries, reach_countries, cities, reach_cities, age,
    reach_age, sex_age, reach_sex_age, devices, reach_devices
}
