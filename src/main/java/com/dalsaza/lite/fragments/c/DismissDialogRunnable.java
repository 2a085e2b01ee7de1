/*
 * When run, closes a progress dialog that belongs to a topic view and then shows the generic error
 * toast.
 */
package com.dalsaza.lite.fragments.c;

import com.vk.core.dialogs.VKProgressDialog;
import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ViewUtils;

class DismissDialogRunnable implements Runnable {
    final VKProgressDialog dialog;
    final BoardTopicViewFragment fragment;

    DismissDialogRunnable(BoardTopicViewFragment fragment, VKProgressDialog pd) {
        this.fragment = fragment;
        this.dialog = pd;
    }

    @Override
    public void run() {
        ViewUtils.dismissDialog(this.dialog);
        ToastUtils.show(R.string.error);
    }
}
