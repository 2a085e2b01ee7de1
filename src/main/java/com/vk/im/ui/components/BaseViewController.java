/*
 * Drives a view controller through a fixed lifecycle: inflate once, start and stop any number of
 * times, then destroy once. Each public step first asserts that it runs on the main thread and
 * that the controller is not destroyed, and throws IllegalStateException otherwise. Start, stop
 * and destroy also require a prior inflate. Subclasses supply the view in createView and react
 * through the onStart, onStop and onDestroy hooks, which run only on real state changes.
 */
package com.vk.im.ui.components;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public abstract class BaseViewController {
    private boolean started = false;
    private boolean created = false;
    private boolean destroyed = false;
    private Context context = null;

    private void checkNotDestroyed() {
        if (destroyed) {
            throw new IllegalStateException("ViewController is destroyed");
        }
    }

    /**
     * создаёт и возвращает вью по LayoutInflater'у и ViewGroup'у
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * Производит инфлейт View контроллера.
     *
     * @param container - родительская View
     * @return View
     */
    public final View inflate(ViewGroup container) {
        checkMainThread();
        checkNotDestroyed();
        checkNotCreated();

        context = container.getContext();
        View view = createView(LayoutInflater.from(container.getContext()), container);
        // The listener returns true for every event, so touches on the root view are consumed and
        // never reach the views beneath it.
        view.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        created = true;
        return view;
    }

    /**
     * стартует контроллер
     */
    public final void start() {
        checkMainThread();
        checkNotDestroyed();
        checkCreated();

        // Repeated start calls do nothing, so onStart runs once per change from stopped to
        // started.
        if (!started) {
            started = true;
            onStart();
        }
    }

    /**
     * стоппит контроллер
     */
    public final void stop() {
        checkMainThread();
        checkNotDestroyed();
        checkCreated();

        if (started) {
            started = false;
            onStop();
        }
    }

    /**
     * уничтожает контроллер
     */
    public final void destroy() {
        checkMainThread();
        checkNotDestroyed();
        checkCreated();

        onDestroy();

        // With created cleared and destroyed set, any later inflate, start, stop or destroy
        // throws, so the controller cannot be reused.
        context = null;
        created = false;
        destroyed = true;
    }

    public boolean isStarted() {
        return started;
    }

    // region Overrides
    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
    // endregion

    // region Checks
    protected void checkMainThread() {
        // A thread without a looper gets null here, which also fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from a UI-thread");
        }
    }

    protected void checkCreated() {
        if (!created) {
            throw new IllegalStateException("ViewController is not initialized/created");
        }
    }

    protected void checkNotCreated() {
        if (created) {
            throw new IllegalStateException("ViewController is already initialized/created");
        }
    }
    // endregion

}
