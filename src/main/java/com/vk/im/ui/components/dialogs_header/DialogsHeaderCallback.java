/*
 * Three events from the dialogs header reach its screen through this interface: search, a new
 * filter, and the more menu.
 */
package com.vk.im.ui.components.dialogs_header;

import com.vk.im.engine.models.dialogs.DialogsFilter;

/**
 * What the dialogs header reports to its screen.
 */
public interface DialogsHeaderCallback {
    void onSearchClick();

    void onFilterChanged(DialogsFilter filter);

    void onMoreClick();
}
