/*
 * Logging calls for errors, warnings with a cause, and debug messages.
 */
package com.vk.im.log;

/**
 * The messaging code's log.
 */
public interface ImLogger {
    void error(Throwable e);

    void error(String message);

    void warning(String message, Throwable e);

    void debug(String message);
}
