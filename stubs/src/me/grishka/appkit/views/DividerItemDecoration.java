package me.grishka.appkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * Stand-in for appkit's list divider (the library is not served): a thin grey line under each row that the
 * provider allows, with the names its callers use.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /** Tells whether a divider follows the row at this adapter position. */
    public interface a {
        boolean z_(int position);
    }

    private final Paint paint = new Paint();
    private final int height = Math.max(1, Screen.dp(1) / 2);
    private a provider;

    public DividerItemDecoration() {
        paint.setColor(0x1F000000);
    }

    public static DividerItemDecoration a(Context context) {
        return new DividerItemDecoration();
    }

    public DividerItemDecoration a(a provider) {
        this.provider = provider;
        return this;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && (provider == null || provider.z_(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
