/*
 * start only sets a flag and only cancel ends it; the library animates, then ends by itself.
 */
package android.support.animation;

import java.util.ArrayList;

/**
 * Stand-in for support-dynamic-animation's DynamicAnimation (not served): its running state and end listeners, told
 * when a running animation is cancelled.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {
    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    private boolean running;

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void cancel() {
        if (running) {
            running = false;
            for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
                listener.onAnimationEnd(this, true, 0, 0);
            }
        }
    }
}
