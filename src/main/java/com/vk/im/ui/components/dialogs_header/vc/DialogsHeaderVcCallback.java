/*
 * Callbacks from the dialogs header view: a filter was selected, the menu was clicked or search
 * was clicked.
 */
package com.vk.im.ui.components.dialogs_header.vc;

import com.vk.im.engine.models.dialogs.DialogsFilter;

public interface DialogsHeaderVcCallback {
    void onFilterSelected(DialogsFilter dialogsFilter);

    void onMenuClicked();

    void onSearchClicked();
}
