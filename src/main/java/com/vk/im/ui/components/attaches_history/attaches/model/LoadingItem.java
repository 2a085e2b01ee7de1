/*
 * List item for the loading row, reporting view type 1.
 */
package com.vk.im.ui.components.attaches_history.attaches.model;

import com.vk.im.ui.views.adapter.ListItem;

public final class LoadingItem implements ListItem {
    public final int getViewType() {
        return 1;
    }
}
