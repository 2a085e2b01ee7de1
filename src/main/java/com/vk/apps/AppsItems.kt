/*
 * Item types and holders for the apps catalogue. HeaderItem and AppItem each report their view
 * type and compare themselves with another item, which AppsDiffCallback relies on when the list
 * changes. The holders show each item as plain text.
 */
package com.vk.apps

import android.support.v7.util.DiffUtil
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.recycler.RecyclerItem

/** The catalogue's header: where the user is; it takes the whole row. */
class HeaderItem(private val fragment: AppsFragment, val place: String) : AppsItem(fragment) {
    init {
        // 2 equals the grid's span count, so the header fills its row.
        spanSize = 2
    }

    override fun getViewType() = fragment.headerViewType

    /**
     * There is only one header, so any header counts as the same item. sameContentAs then checks
     * whether the place text changed.
     */
    override fun sameItemAs(item: RecyclerItem) = item is HeaderItem

    override fun sameContentAs(item: RecyclerItem) = (item as HeaderItem).place == place
}

/** An app of the catalogue. */
class AppItem(fragment: AppsFragment, val app: ApiApplication) : AppsItem(fragment) {
    override fun getViewType() = 2

    override fun sameItemAs(item: RecyclerItem) = (item as AppItem).app.id == app.id

    /**
     * Content counts as changed when the title or the installed flag differs; for example,
     * installing an app rebinds its row.
     */
    override fun sameContentAs(item: RecyclerItem) = (item as AppItem).app.title == app.title && item.app.installed == app.installed
}

class HeaderHolder(fragment: AppsFragment, parent: ViewGroup) : RecyclerHolder<HeaderItem>(TextView(parent.context)) {
    override fun bind(item: HeaderItem) {
        (itemView as TextView).text = item.place
    }
}

class AppItemHolder(fragment: AppsFragment, parent: ViewGroup) : RecyclerHolder<AppItem>(TextView(parent.context)) {
    /**
     * Installed apps show their title inside the apps_installed string, and the others show the
     * bare title.
     */
    override fun bind(item: AppItem) {
        (itemView as TextView).text = if (item.app.installed) itemView.context.getString(R.string.apps_installed, item.app.title) else item.app.title
    }
}

/** Compares the catalogue's old and new items by what they show. */
class AppsDiffCallback(private val old: List<AppsItem>, private val new: List<AppsItem>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    /**
     * Compares the old and new items at the given positions using the items' own comparisons.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].isSameItem(new[newPosition])

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].isSameContent(new[newPosition])
}
