/*
 * Ordered by severity; declaration order gives each level's ordinal.
 */
package com.vk.im.log;

/**
 * Log levels, least severe first: a logger writes messages at or above its level.
 */
public enum LogLevel {
    VERBOSE, DEBUG, WARNING, ERROR
}
