/*
 * Puts a RecyclerView inside a pull-to-refresh layout as the list child of the paginated view, and
 * turns scrolling, pulling and adapter removals into helper calls and state switches.
 */
package com.vk.lists

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.dalsaza.lite.R

/**
 * A paginated RecyclerView: scrolling near the end loads the next page; a list emptied by removals shows the empty view.
 */
open class RecyclerPaginatedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AbstractPaginatedView(context, attrs, defStyleAttr) {

    val recyclerView = RecyclerView(context)

    private val changes = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // Skipped while a page is loading, so the loading flow's own showData decides the
            // state.
            if (helper?.isLoading() != true) showData()
        }
    }

    /** The list as shown: the recycler view in a pull-to-refresh layout. */
    private val listView: View = createListView(context, attrs)

    init {
        addView(listView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The parent's showLoading ran before this child existed, so the child is hidden here to
        // leave only the progress view showing.
        listView.visibility = View.GONE
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val manager = view.layoutManager as? LinearLayoutManager ?: return
                // With 40 items, the next page is requested once item 35 is visible; only a
                // LinearLayoutManager triggers this.
                if (manager.findLastVisibleItemPosition() >= manager.itemCount - NEXT_PAGE_THRESHOLD) loadNextPage()
            }
        })
    }

    override fun applyLayout(type: LayoutType) {
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun getListView(): View = listView

    protected open fun createListView(context: Context?, attrs: AttributeSet?): View =
        CustomSwipeRefreshLayout(context).apply {
            id = R.id.swipeRefresh
            addView(recyclerView)
            setOnRefreshListener { helper?.reload(true) }
        }

    /**
     * No adapter counts as empty.
     */
    override fun isListEmpty() = (recyclerView.adapter?.itemCount ?: 0) == 0

    fun <VH : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<VH>?) {
        // Unregistering from the old adapter stops its removals from switching this view's state.
        recyclerView.adapter?.unregisterAdapterDataObserver(changes)
        recyclerView.adapter = adapter
        adapter?.registerAdapterDataObserver(changes)
    }

    protected open fun loadNextPage() {
        helper?.loadNext()
    }

    companion object {
        private const val NEXT_PAGE_THRESHOLD = 5
    }
}
