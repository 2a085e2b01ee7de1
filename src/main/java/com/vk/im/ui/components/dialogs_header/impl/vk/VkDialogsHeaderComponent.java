/*
 * Owns the header's view controller and acts as its callback, passing search, more and filter
 * choices on to an optional DialogsHeaderCallback. createView builds the controller and must run
 * before show, hide, setFilter or destroy, since all of them use it. A chosen filter is applied to
 * the header before the screen hears of it. destroy detaches the controller's callback, so later
 * menu clicks go unhandled.
 */
package com.vk.im.ui.components.dialogs_header.impl.vk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.components.dialogs_header.DialogsHeaderCallback;
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVc;
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVcCallback;
import com.vk.im.ui.components.dialogs_list.SelectionMode;

/**
 * The dialogs list's header: a filter picked in it is shown and reported to the screen.
 */
public class VkDialogsHeaderComponent implements DialogsHeaderVcCallback {
    private final Toolbar toolbar;
    private final SelectionMode selectionMode;
    private final String title;
    private DialogsHeaderVc vc;
    private DialogsHeaderCallback callback;

    public VkDialogsHeaderComponent(ImEngine engine, Context context, Toolbar toolbar, SelectionMode selectionMode, String title) {
        this.toolbar = toolbar;
        this.selectionMode = selectionMode;
        this.title = title;
    }

    public void setCallback(DialogsHeaderCallback callback) {
        this.callback = callback;
    }

    public void createView(Context context, ViewGroup container, Bundle savedInstanceState) {
        vc = new DialogsHeaderVc(toolbar, selectionMode, title);
        vc.setCallback(this);
    }

    public void show() {
        vc.setVisible(true);
    }

    public void hide() {
        vc.setVisible(false);
    }

    public void setFilter(DialogsFilter filter) {
        vc.setFilter(filter);
    }

    public void destroy() {
        vc.setCallback(null);
    }

    @Override
    public void onFilterSelected(DialogsFilter filter) {
        vc.setFilter(filter);
        // The screen's callback may be unset; the event is then dropped.
        if (callback != null) {
            callback.onFilterChanged(filter);
        }
    }

    @Override
    public void onMenuClicked() {
        if (callback != null) {
            callback.onMoreClick();
        }
    }

    @Override
    public void onSearchClicked() {
        if (callback != null) {
            callback.onSearchClick();
        }
    }
}
