/*
 * Closes the fragment's popup on the back key (key code 4). While the popup shows, every back
 * event is consumed; otherwise the event is passed on.
 */
package com.dalsaza.lite.fragments.c;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final BoardTopicViewFragment fragment;

    BackKeyListener(BoardTopicViewFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != 4 || this.fragment.popup == null || !this.fragment.popup.isShowing()) {
            return false;
        }
        // Only the release (action 1) hides it, so the press that comes before it is swallowed
        // without effect.
        if (event.getAction() == 1) {
            this.fragment.popup.hide();
        }
        return true;
    }
}
