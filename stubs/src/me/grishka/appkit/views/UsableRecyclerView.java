package me.grishka.appkit.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for appkit's list view (not served): a RecyclerView, and the adapter base its lists extend.
 */
public class UsableRecyclerView extends RecyclerView {
    public UsableRecyclerView(Context context) {
        super(context);
    }

    /** Adapter base of the app's lists. */
    public static abstract class a<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    }
}
