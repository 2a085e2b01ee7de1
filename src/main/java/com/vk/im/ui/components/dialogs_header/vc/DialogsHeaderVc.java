/*
 * Sets up a toolbar as the dialogs header and turns its menu clicks into DialogsHeaderVcCallback
 * calls. The menu is built once, in the constructor. setFilter later syncs the unread item's check
 * and the subtitle with the filter in force, and setVisible shows the toolbar or removes it from
 * the layout.
 */
package com.vk.im.ui.components.dialogs_header.vc;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.R;
import com.vk.im.ui.components.dialogs_list.SelectionMode;

/**
 * The dialogs header on a toolbar: the title, and menu items for search, the unread-only filter (not when
 * picking a dialog) and more.
 */
public class DialogsHeaderVc {
    private final Toolbar toolbar;
    private MenuItem unreadItem;
    private DialogsHeaderVcCallback callback;

    public DialogsHeaderVc(Toolbar toolbar, SelectionMode selectionMode, String title) {
        this.toolbar = toolbar;
        toolbar.setTitle(title);
        Menu menu = toolbar.getMenu();
        menu.add(0, R.id.vkim_dialogs_search, 0, R.string.vkim_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // In CHOOSE mode only search is added, so unreadItem stays null and setFilter has to check
        // it.
        if (selectionMode == SelectionMode.OPEN) {
            unreadItem = menu.add(0, R.id.vkim_dialogs_filter_unread, 0, R.string.vkim_dialogs_filter_unread).setCheckable(true);
            menu.add(0, R.id.vkim_dialogs_more, 0, R.string.vkim_more);
        }
        toolbar.setOnMenuItemClickListener(item -> {
            // With no callback the click is left unhandled.
            if (callback == null) {
                return false;
            }
            if (item.getItemId() == R.id.vkim_dialogs_search) {
                callback.onSearchClicked();
            } else if (item.getItemId() == R.id.vkim_dialogs_filter_unread) {
                // The check is not flipped here: a checked item asks for MAIN and an unchecked one
                // for UNREAD, and the new check state comes from setFilter.
                callback.onFilterSelected(item.isChecked() ? DialogsFilter.MAIN : DialogsFilter.UNREAD);
            } else {
                // Every other id lands here, which in the menu built above can only be more.
                callback.onMenuClicked();
            }
            return true;
        });
    }

    public void setCallback(DialogsHeaderVcCallback callback) {
        this.callback = callback;
    }

    public void setFilter(DialogsFilter filter) {
        if (unreadItem != null) {
            unreadItem.setChecked(filter == DialogsFilter.UNREAD);
        }
        // Only the unread filter gets a subtitle; any other filter clears it.
        toolbar.setSubtitle(filter == DialogsFilter.UNREAD ? toolbar.getContext().getString(R.string.vkim_dialogs_filter_unread) : null);
    }

    public void setVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
