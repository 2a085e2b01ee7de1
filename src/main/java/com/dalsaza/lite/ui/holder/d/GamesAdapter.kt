/*
 * setApplications replaces the adapter's own list and rebinds every row. onBindViewHolder reads
 * through getApplications, so a subclass that overrides it changes what the rows show.
 */
package com.dalsaza.lite.ui.holder.d

import android.support.v7.widget.RecyclerView
import com.dalsaza.lite.ui.holder.RecyclerHolder

/**
 * A list of applications; each row binds what [wrapApplication] makes of its application.
 */
abstract class GamesAdapter<T, VH : RecyclerHolder<T>> : RecyclerView.Adapter<VH>() {
    private val applications = ArrayList<T>()

    abstract fun wrapApplication(app: T, position: Int): Any

    open fun setApplications(applications: List<T>) {
        this.applications.clear()
        this.applications.addAll(applications)
        notifyDataSetChanged()
    }

    open fun getApplications(): MutableList<T> = applications

    override fun getItemCount() = applications.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(wrapApplication(getApplications()[position], position) as T)
}

/** Installed applications first, then by title. */
object ApplicationComparator : Comparator<com.dalsaza.lite.data.ApiApplication> {
    /**
     * Installed "b", installed "A" and uninstalled "a" sort as A, b, a: the first key is false for
     * installed apps and false sorts first, and a null title sorts before any other.
     */
    override fun compare(a: com.dalsaza.lite.data.ApiApplication, b: com.dalsaza.lite.data.ApiApplication) =
        compareValuesBy(a, b, { !it.installed }, { it.title?.lowercase() })
}
