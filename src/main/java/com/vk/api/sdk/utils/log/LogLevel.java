/*
 * Five constants whose ordinals run from VERBOSE (0) to NONE (4).
 */
package com.vk.api.sdk.utils.log;

public enum LogLevel {

    VERBOSE,
    DEBUG,
    WARNING,
    ERROR,
    NONE;
}
