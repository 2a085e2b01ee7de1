package me.grishka.appkit.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for me.grishka.appkit's list view (not served): a RecyclerView whose rows are tapped through their holder
 * when the holder is a {@link d}.
 */
public class UsableRecyclerView extends RecyclerView {

    /** A holder whose row can be tapped: {@code F()} tells whether it is enabled, {@code z()} handles the tap. */
    public interface d {
        boolean F();

        void z();
    }

    public UsableRecyclerView(Context context) {
        this(context, null);
    }

    public UsableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                final ViewHolder holder = getChildViewHolder(child);
                if (holder instanceof d) {
                    child.setOnClickListener(v -> {
                        if (((d) holder).F()) ((d) holder).z();
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    /** Adapter base of the app's lists. */
    public static abstract class a<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }
}
