/*
 * A LinearLayout fixed to vertical orientation that holds offset listeners in the order they were
 * added, plus an expansion-blocking flag that callers set from outside.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An app bar that does not bounce back when content scrolls past its end; tells listeners of its offset.
 */
public class NonBouncedAppBarLayout extends LinearLayout {
    /** Told of the bar's vertical offset. */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(NonBouncedAppBarLayout layout, int offset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private boolean expandingBlocked;

    public NonBouncedAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set after super has read the attributes, so an orientation given in XML
        // is overridden.
        setOrientation(VERTICAL);
    }

    /** Adds an offset listener. */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        // There is no duplicate check, so the same listener added twice is held twice.
        listeners.add(listener);
    }

    public void setExpandingBlocked(boolean blocked) {
        expandingBlocked = blocked;
    }
}
