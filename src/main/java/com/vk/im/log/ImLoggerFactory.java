/*
 * Every logger is tagged with its class's simple name and handed the same level holder, which
 * starts at DEBUG.
 */
package com.vk.im.log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Makes the loggers of the messaging code; they all follow one level.
 */
public final class ImLoggerFactory {
    private static final AtomicReference<LogLevel> LEVEL = new AtomicReference<>(LogLevel.DEBUG);

    public static ImLogger getLogger(Class<?> clazz) {
        return new ImLoggerLogCat(clazz.getSimpleName(), LEVEL);
    }
}
