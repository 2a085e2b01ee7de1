/*
 * When run, shows a short toast with a fixed string resource over the activity held by the given
 * password-change callback.
 */
package com.dalsaza.lite;

import android.widget.Toast;

class ChangePasswordToastRunnable implements Runnable {
    final ChangePasswordActivity.PasswordChangeCallback parent;

    ChangePasswordToastRunnable(ChangePasswordActivity.PasswordChangeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(this.parent.activity, 2131822629, Toast.LENGTH_SHORT).show();
    }
}
