/*
 * Catches the back key in onKeyPreIme, which runs before the input method sees the key, so a set
 * listener hears it while the keyboard is open; with no listener the key goes on as usual.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * A text field that reports the back key pressed while it has the keyboard.
 */
public class BackPressEditText extends EditText {
    public interface BackPressListener {
        void onBackPressed();
    }

    private BackPressListener listener;

    public BackPressEditText(Context context) {
        super(context);
    }

    public void setBackPressListener(BackPressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key's release counts, so one press calls the listener once, and returning true
        // keeps the keyboard from handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
