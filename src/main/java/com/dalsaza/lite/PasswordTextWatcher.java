/*
 * Enables the dialog's positive button only while the old, new and confirm password fields are all
 * non-empty, reading all three again after every edit to any field this watcher is attached to.
 */
package com.dalsaza.lite;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

class PasswordTextWatcher implements TextWatcher {
    final ChangePasswordActivity activity;

    PasswordTextWatcher(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        String oldPass = ((TextView) ChangePasswordActivity.getContentView(this.activity).findViewById(2131363723)).getText().toString();
        String newPass = ((TextView) ChangePasswordActivity.getContentView(this.activity).findViewById(2131363674)).getText().toString();
        String confirm = ((TextView) ChangePasswordActivity.getContentView(this.activity).findViewById(2131363675)).getText().toString();
        // -1 is DialogInterface.BUTTON_POSITIVE; the dialog must already be shown for this button
        // to exist.
        Button okbutton = ChangePasswordActivity.getDialog(this.activity).getButton(-1);
        // Only lengths are checked, so a field of spaces counts as filled, and differing new and
        // confirm values still enable the button.
        boolean allFilled = oldPass.length() > 0 && newPass.length() > 0 && confirm.length() > 0;
        okbutton.setEnabled(allFilled);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
