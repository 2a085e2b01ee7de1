/*
 * Scrolls the given GoodFragment's RecyclerView smoothly back to position 0 on each click,
 * fetching the list anew every time.
 */
package com.dalsaza.lite.fragments.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GoodFragmentClickListener implements View.OnClickListener {
    final GoodFragment goodFragment;

    GoodFragmentClickListener(final GoodFragment fragment) {
        goodFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecyclerView recyclerView = GoodFragment.getRecyclerView(goodFragment);

        // A null list means the click is simply ignored.
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }
}
