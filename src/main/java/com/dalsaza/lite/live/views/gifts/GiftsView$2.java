package com.dalsaza.lite.live.views.gifts;

import android.view.View;

/**
 * Sheet callback: once the sheet is hidden, the view counts as hidden and the gifts scroll back to the first.
 */
class GiftsView$2 implements LiveBottomSheetBehavior.Callback {
    final GiftsView view;

    GiftsView$2(GiftsView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(View sheet, int state) {
        if (state == LiveBottomSheetBehavior.STATE_HIDDEN) {
            GiftsView.access$1100(this.view, true);
            GiftsView.access$1600(this.view).scrollToPosition(0);
        }
    }
}
