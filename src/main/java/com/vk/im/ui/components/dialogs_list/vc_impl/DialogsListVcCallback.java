/*
 * The view calls these only while a callback is set, and its destroy clears it, so none fires
 * after destroy.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.ui.components.common.DialogAction;

/**
 * What the dialogs list view reports to its presenter.
 */
public interface DialogsListVcCallback {
    void onDialogClick(Dialog dialog);

    void onDialogLongClick(Dialog dialog);

    void onDialogActionClick(Dialog dialog, DialogAction action);

    /** The list was scrolled near its end. */
    void onLoadMore();
}
