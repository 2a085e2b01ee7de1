/*
 * Subclasses supply the work and its handlers; UiQueueTaskExecutor sets cancelled and makes every
 * call.
 */
package com.vk.im.ui.utils.ui_queue_task;

/**
 * A queued piece of UI work: {@link #execute()} runs on the queue's thread, then its result or error is handed
 * to the main thread, unless the task was cancelled meanwhile.
 */
public abstract class UiQueueTask<T> {
    /**
     * Volatile because both the worker and the main thread read it.
     */
    volatile boolean cancelled;

    protected abstract T execute() throws Exception;

    protected abstract void onSuccess(T result);

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    protected void onError(Throwable error) {
    }
}
