/*
 * Lets the Back key dismiss the GoodFragment's popup while it is showing, instead of letting Back
 * go further.
 */
package com.dalsaza.lite.fragments.market;

import android.view.KeyEvent;
import android.view.View;

class GoodFragmentKeyListener implements View.OnKeyListener {
    final GoodFragment goodFragment;

    GoodFragmentKeyListener(final GoodFragment fragment) {
        goodFragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && GoodFragment.getPopup(goodFragment) != null && GoodFragment.getPopup(goodFragment).isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                GoodFragment.getPopup(goodFragment).dismiss();
            }
            // True is returned for the down event too, so Back never reaches other handlers, while
            // the dismiss itself waits for the up event.
            return true;
        }

        return false;
    }
}
