/*
 * Subclasses supply the page request for ignored sources, the remove request, the title, the empty
 * text and how to announce a change. This class builds the paginated list and keeps its rows in
 * sources. The PaginationHelper built in onCreateView calls loadNext or reload, and onNewData
 * appends each page, refreshes the adapter and moves the offset on. A removal waits for the
 * server's answer, then drops that source and calls postSettingsChanged. All subscriptions live in
 * disposables and end with the view.
 */
package com.vk.notifications

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.DefaultEmptyView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A settings page that lists notification sources page by page; a source's remove button takes it off the list.
 */
abstract class SourcesNotificationsSettingsFragment : FragmentImpl(), PaginationHelper.OffsetDataProvider<VKList<UserProfile>> {
    /**
     * The adapter's rows in the order pages arrived; onNewData fills it and remove takes from it.
     */
    private val sources = ArrayList<UserProfile>()
    private val disposables = CompositeDisposable()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = sources.size

        // Each row is built in code: a name that takes the spare width (width 0, weight 1) and a
        // remove label at its end.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
            setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context).apply { setText(R.string.notifications_settings_remove) })
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as ViewGroup
            val source = sources[position]
            (row.getChildAt(0) as TextView).text = source.fullName
            // The listener captures the source object, not its position, so a removal above this
            // row cannot make it remove the wrong source.
            row.getChildAt(1).setOnClickListener { remove(source) }
        }
    }

    abstract fun removeIgnoredSource(sourceId: Int): Observable<Boolean>

    abstract fun getTitleResId(): Int

    abstract fun getEmptyStateResId(): Int

    abstract fun postSettingsChanged()

    abstract fun loadIgnoredSources(offset: Int, helper: PaginationHelper): Observable<VKList<UserProfile>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerPaginatedView(inflater.context)
        list.configure(AbstractPaginatedView.LayoutType.LINEAR).build()
        list.setAdapter(adapter)
        (list.emptyView as DefaultEmptyView).setText(getEmptyStateResId())
        // Building binds the helper to the list, which then asks this fragment for pages through
        // loadNext and reload.
        PaginationHelper.createWithOffset(this).setPageSize(PAGE_SIZE).build(list)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(context).apply { setTitle(getTitleResId()) })
            addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDestroyView() {
        // Cleared before super, so pending removals and page loads stop calling back into a view
        // being torn down.
        disposables.clear()
        super.onDestroyView()
    }

    private fun remove(source: UserProfile) {
        disposables.add(removeIgnoredSource(source.uid).observeOn(AndroidSchedulers.mainThread()).subscribe({ removed ->
            val index = sources.indexOf(source)
            if (removed && index >= 0) {
                sources.removeAt(index)
                adapter.notifyItemRemoved(index)
                postSettingsChanged()
            }
        }, ShowErrorToastConsumer.instance))
    }

    /**
     * A helper is required here; the !! throws if pagination calls without one.
     */
    override fun loadNext(offset: Int, paginationHelper: PaginationHelper?) = loadIgnoredSources(offset, paginationHelper!!)

    override fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean) = loadNext(0, paginationHelper)

    override fun onNewData(observable: Observable<VKList<UserProfile>>?, isReload: Boolean, paginationHelper: PaginationHelper?) {
        observable ?: return
        disposables.add(observable.subscribe({ page ->
            if (isReload) sources.clear()
            // A reload empties the rows first, so the page replaces the list instead of extending
            // it.
            sources.addAll(page)
            adapter.notifyDataSetChanged()
            paginationHelper?.apply {
                nextOffset += page.size
                // An empty page fixes the total at the offset reached so paging ends; for example,
                // 30 and then 12 rows followed by an empty page give a total of 42.
                setTotal(if (page.isEmpty()) nextOffset else page.total())
            }
        }, ShowErrorToastConsumer.instance))
    }

    companion object {
        private const val PAGE_SIZE = 30
    }
}
