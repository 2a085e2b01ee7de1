/*
 * Forwards clicks on toolbar menu items to the fragment's options-item handler, so the toolbar and
 * the options menu share one code path.
 */
package com.vk.newsfeed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class MenuClickListener implements Toolbar.OnMenuItemClickListener
{
    final EntriesListFragment fragment;
    
    MenuClickListener(final EntriesListFragment fragment) {
        this.fragment = fragment;
    }
    
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        // The fragment's result is returned unchanged and tells the toolbar whether the click was
        // consumed.
        return this.fragment.onOptionsItemSelected(menuItem);
    }
}
