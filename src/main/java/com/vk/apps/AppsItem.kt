package com.vk.apps

import com.vk.common.recycler.RecyclerItem

/**
 * Base class for Apps recyclerview items.
 */
abstract class AppsItem(private val fragment: AppsFragment): RecyclerItem() {

    var spanSize: Int = 1

    /**
     * Checks whether AppsItem represents the same object.
     */
    fun isSameItem(item: AppsItem): Boolean {
        // Items of different view types are never the same item, whatever sameItemAs returns.
        return viewType == item.viewType && sameItemAs(item)
    }

    /**
     * Checks whether AppsItem has the same content to represent on recycler view.
     */
    fun isSameContent(item: AppsItem): Boolean {
        // A changed span size counts as changed content even if sameContentAs agrees.
        return viewType == item.viewType && spanSize == item.spanSize && sameContentAs(item)

    }

    protected abstract fun sameItemAs(item: RecyclerItem): Boolean
    protected abstract fun sameContentAs(item: RecyclerItem): Boolean

}
