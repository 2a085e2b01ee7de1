package ru.mail.libverify.api;

/**
 * Stand-in for the phone verification library's entry (the library is not served): the app registers the listener
 * that hears of the exceptions of the library's threads; the library's work runs on such a thread.
 */
public final class Verification {
    private static volatile UncaughtExceptionListener listener;

    private Verification() {
    }

    public static void setUncaughtExceptionListener(UncaughtExceptionListener uncaughtExceptionListener) {
        listener = uncaughtExceptionListener;
    }

    /** Runs a piece of the library's work on its own thread; what it throws goes to the registered listener. */
    public static Thread execute(Runnable work) {
        Thread thread = new Thread(work, "libverify");
        thread.setUncaughtExceptionHandler((t, e) -> {
            if (listener != null) listener.uncaughtException(t, e);
        });
        thread.start();
        return thread;
    }
}
