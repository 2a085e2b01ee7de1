/*
 * MainActivity places the screen, then this activity reads the Builder's bundle from the screen's
 * args and applies it to the window as gravity, soft-input mode, width and background.
 */
package com.dalsaza.lite;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The host that shows a screen as a dialog on tablets: placed, sized and coloured as its {@link Builder} says
 * (the "tablet_dialog" bundle of the screen's arguments).
 */
public class TabletDialogActivity extends MainActivity {
    public static final String EXTRA_DIALOG = "tablet_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the "args" extra and its "tablet_dialog" bundle must be present, or this throws
        // NullPointerException. Keys that were never set read as 0.
        Bundle dialog = getIntent().getBundleExtra(EXTRA_ARGS).getBundle(EXTRA_DIALOG);
        Window window = getWindow();
        window.setGravity(dialog.getInt("gravity"));
        window.setSoftInputMode(dialog.getInt("input_mode"));
        // The width is the screen minus a margin on each side, capped at max_width. A 1200-pixel
        // screen with margin 40 and max 900 gives min(900, 1120) = 900.
        int width = getResources().getDisplayMetrics().widthPixels - 2 * dialog.getInt("margin");
        window.setLayout(Math.min(dialog.getInt("max_width"), width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The stored "background" value is passed as a drawable resource id.
        window.setBackgroundDrawableResource(dialog.getInt("background"));
    }

    /** The dialog's layout: window gravity, soft input mode, maximum width and margin in pixels, background colour. */
    public static class Builder {
        /**
         * This bundle is read back from the screen's args under EXTRA_DIALOG.
         */
        public final Bundle args = new Bundle();

        public Builder setGravity(int gravity) {
            args.putInt("gravity", gravity);
            return this;
        }

        public Builder setInputMode(int mode) {
            args.putInt("input_mode", mode);
            return this;
        }

        public Builder setMaxWidth(int width) {
            args.putInt("max_width", width);
            return this;
        }

        public Builder setMargin(int margin) {
            args.putInt("margin", margin);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            args.putInt("background", color);
            return this;
        }
    }
}
