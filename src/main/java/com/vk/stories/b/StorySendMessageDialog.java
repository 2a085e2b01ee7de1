/*
 * A dialog whose only content is a BackPressEditText. The edit text is built in the constructor
 * and given a listener that holds the dialog, so a back press inside the field can dismiss it.
 */
package com.vk.stories.b;

import android.app.Dialog;
import android.content.Context;

import com.vk.attachpicker.widget.BackPressEditText;

/**
 * The field for a message to a story's author; back while typing closes it.
 */
public class StorySendMessageDialog extends Dialog {
    final BackPressEditText editText;

    public StorySendMessageDialog(Context context) {
        super(context);
        editText = new BackPressEditText(context);
        // The listener is set before the content view, so it is in place from the first time the
        // dialog shows.
        editText.setBackPressListener(new DismissOnBackListener(this));
        setContentView(editText);
    }

    static class DismissOnBackListener implements BackPressEditText.BackPressListener {
       final StorySendMessageDialog dialog;

       DismissOnBackListener(StorySendMessageDialog dialog) {
          this.dialog = dialog;
       }

       /**
        * Pressing back while typing dismisses the whole dialog directly.
        */
       public void onBackPressed() {
          this.dialog.dismiss();
       }
    }
}
