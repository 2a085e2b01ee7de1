package ru.mail.libverify.api;

/**
 * Stand-in for the phone verification library's hook (the library is not served): it hands
 * exceptions from its own threads to the app.
 */
public interface UncaughtExceptionListener {
    void uncaughtException(Thread thread, Throwable throwable);
}
