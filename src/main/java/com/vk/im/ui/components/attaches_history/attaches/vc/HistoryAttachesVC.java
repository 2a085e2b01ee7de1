/*
 * View-controller contract for an attachment-history screen: it builds its view, toggles the
 * empty, loading and refreshing states, shows items together with a precomputed DiffUtil result,
 * reports errors and supplies a title.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc;

import android.support.v7.util.DiffUtil;
import android.view.View;
import android.view.ViewGroup;

import com.vk.im.ui.views.adapter.ListItem;

import java.util.List;

public interface HistoryAttachesVC {
    View createView(ViewGroup viewGroup);

    void setEmptyVisible(boolean show);

    void setRefreshing(boolean refreshing);

    void showItems(List<? extends ListItem> items, DiffUtil.DiffResult diff);

    void setLoading(boolean loading);

    void scrollToTop();

    void showError(Throwable e);

    String getTitle();
}
