/*
 * Writes messages under a fixed tag through L at error, warning, debug or verbose level, and drops
 * any message below the current threshold. The threshold is read from an AtomicReference that can
 * be shared with other loggers, so changing it takes effect on the next call without rebuilding
 * this object. The format variants build the text with String.format under Locale.US, then pass it
 * through the same filtering as the plain calls.
 */
package com.vk.im.log;

import com.dalsaza.lite.utils.L;
import com.dalsaza.lite.utils.L.LogType;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

class ImLoggerLogCat implements ImLogger {
    private final AtomicReference<LogLevel> levelRef;
    private final String tag;
    private LogLevel level;

    public ImLoggerLogCat(String tag, AtomicReference<LogLevel> levelRef) {
        // A null tag falls back to the simple class name, ImLoggerLogCat.
        this.tag = tag != null ? tag : ImLoggerLogCat.class.getSimpleName();
        this.levelRef = levelRef;
    }

    public LogLevel getLevel() {
        // A level set on this instance wins. Otherwise the shared reference is read anew on every
        // call.
        return level != null ? level : levelRef.get();
    }

    @Override
    public void error(Throwable e) {
        error("", e);
    }

    public void error(String message, Throwable e) {
        if (isSuppressed(LogLevel.ERROR)){
            return;
        }

        L.log(LogType.e, tag, message, e);
    }

    @Override
    public void error(String message) {
        if (isSuppressed(LogLevel.ERROR)){
            return;
        }

        L.log(LogType.e, tag, message);
    }

    public void warning(String message) {
        if (isSuppressed(LogLevel.WARNING)){
            return;
        }

        L.log(LogType.w, tag, message);
    }

    @Override
    public void warning(String message, Throwable e) {
        if (isSuppressed(LogLevel.WARNING)){
            return;
        }

        L.log(LogType.w, tag, message, e);
    }

    @Override
    public void debug(String message) {
        if (isSuppressed(LogLevel.DEBUG)){
            return;
        }

        L.log(LogType.d, tag, message);
    }

    public void verbose(String message) {
        if (isSuppressed(LogLevel.VERBOSE)){
            return;
        }

        L.log(LogType.v, tag, message);
    }

    private boolean isSuppressed(LogLevel level){
        // Relies on the declaration order of LogLevel. A message is dropped when the threshold's
        // ordinal is greater than its own: with a threshold ordinal of 2, a message of ordinal 1
        // is suppressed and one of ordinal 3 is logged.
        return getLevel().ordinal() > level.ordinal();
    }

    public void errorFormat(String format, Object... args) {
        error(String.format(Locale.US, format, args));
    }

    public void verboseFormat(String format, Object... args) {
        verbose(String.format(Locale.US, format, args));
    }
}
