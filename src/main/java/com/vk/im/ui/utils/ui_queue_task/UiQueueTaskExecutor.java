/*
 * A submitted task is added to pending, run on the single worker thread, and its outcome is posted
 * to the main thread. The worker then blocks on a latch until that delivery has run. cancel and
 * cancelAll only set flags on tasks still in pending, which the main thread prunes as it delivers.
 */
package com.vk.im.ui.utils.ui_queue_task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time in the order submitted; each result reaches the main thread before the next task starts.
 */
public class UiQueueTaskExecutor {
    /**
     * One thread keeps tasks strictly in the order they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the cancel loops can iterate while the main thread removes delivered
     * tasks.
     */
    private final List<UiQueueTask<?>> pending = new CopyOnWriteArrayList<>();

    public <T> void submit(Object tag, final UiQueueTask<T> task) {
        pending.add(task);
        worker.execute(() -> {
            // A task cancelled before its turn is skipped without running.
            if (task.cancelled) {
                return;
            }
            // Arrays carry the outcome into the posted lambda, which can capture only effectively
            // final locals.
            Object[] result = new Object[1];
            Throwable[] error = new Throwable[1];
            try {
                result[0] = task.execute();
            } catch (Throwable e) {
                error[0] = e;
            }
            CountDownLatch done = new CountDownLatch(1);
            main.post(() -> {
                pending.remove(task);
                // Checked again here, so a cancel that comes during execute still drops the
                // result.
                if (!task.cancelled) {
                    if (error[0] != null) {
                        task.onError(error[0]);
                    } else {
                        @SuppressWarnings("unchecked") T value = (T) result[0];
                        task.onSuccess(value);
                    }
                }
                done.countDown();
            });
            try {
                // Waits until delivery has run, so the next task never starts before this result
                // is handled; an interrupt from shutdownNow ends the wait.
                done.await();
            } catch (InterruptedException ignored) {
            }
        });
    }

    /** Cancels the pending tasks of this class. */
    public void cancel(Class<?> clazz) {
        for (UiQueueTask<?> task : pending) {
            if (clazz.isInstance(task)) {
                task.cancelled = true;
            }
        }
    }

    public void cancelAll() {
        for (UiQueueTask<?> task : pending) {
            task.cancelled = true;
        }
    }

    public void shutdown() {
        // Flags every pending task, then interrupts the worker; tasks still queued never run.
        cancelAll();
        worker.shutdownNow();
    }
}
