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
        editText.setBackPressListener(new StorySendMessageDialog$5(this));
        setContentView(editText);
    }
}
