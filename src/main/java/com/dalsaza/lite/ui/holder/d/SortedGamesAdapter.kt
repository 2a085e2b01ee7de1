/*
 * Games adapter that keeps applications ordered by ApplicationComparator. Input lists are sorted
 * before being stored, and the list from getApplications is sorted in place before it is returned.
 * Subclasses can override selectApplication to change what wrapApplication yields per item.
 */
package com.dalsaza.lite.ui.holder.d

import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.ui.holder.RecyclerHolder
import java.util.Comparator

abstract class SortedGamesAdapter<VH : RecyclerHolder<ApiApplication>>: GamesAdapter<ApiApplication, VH>() {

    override fun wrapApplication(app: ApiApplication, position: Int): Any {
        return selectApplication(app, position)
    }

    override fun setApplications(applications: List<ApiApplication>) {
        val comparator = getComparator()
        // sortedWith returns a new list, so the caller's list keeps its order.
        super.setApplications(applications.sortedWith(comparator))
    }

    protected open fun selectApplication(application: ApiApplication, position: Int): ApiApplication {
        return application
    }

    override fun getApplications(): MutableList<ApiApplication> {
        val applications = super.getApplications()
        applications.sortWith(getComparator())
        return applications
    }

    protected companion object {
        fun getComparator(): Comparator<ApiApplication> {
            return comparator
        }

        private val comparator = ApplicationComparator
    }
}
