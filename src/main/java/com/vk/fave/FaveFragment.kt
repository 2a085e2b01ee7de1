/*
 * Builds its whole layout in code: a toolbar over a RecyclerView whose rows show a bookmark's
 * title and its tags. loadNext asks FaveController.loadCached for the page that starts at the
 * current list size and appends it, and reaching the bottom calls loadNext again; the loading and
 * hasMore flags stop overlapping or needless requests. Notices 1208 and 1209 from a toggle start a
 * full reload, while 1200 only shows an error. Every subscription goes into one
 * CompositeDisposable, which a reload or onDestroyView clears.
 */
package com.vk.fave

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.notifications.NotificationListener
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.fromServerName
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The bookmarks kept in the cache, newest first, a page at a time as the list reaches its end; "type" (post, video,
 * page) keeps one kind. A bookmark shows its tags; a tap on a tag removes it.
 */
class FaveFragment : FragmentImpl() {
    private val items = ArrayList<FaveItem>()
    private val disposables = CompositeDisposable()
    private var loading = false
    private var hasMore = true
    /**
     * One listener serves all three notices, so the id decides: 1200 shows an error, and any other
     * id (1208 or 1209) reloads from the cache.
     */
    private val listener = NotificationListener<Any?> { id, _, _ -> if (id == 1200) ToastUtils.show(R.string.error) else reload() }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        // The row's first child is the title and its second the tags row; onBindViewHolder finds
        // them by these positions, so their order must stay.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
            addView(TextView(context))
            addView(LinearLayout(context))
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView as ViewGroup
            // A page shows its name, a post its text and a video its title; any other content
            // leaves the title empty.
            val content = item.content
            (row.getChildAt(0) as TextView).text = when (content) {
                is FavePage -> content.name
                is Post -> content.text
                else -> (content as? VideoFile)?.title
            }
            val tags = row.getChildAt(1) as ViewGroup
            // Rows are reused, so the old tag views are cleared before the current tags are added.
            tags.removeAllViews()
            for (tag in item.tags) {
                tags.addView(TextView(row.context).apply {
                    text = "#" + tag.name
                    setPadding(0, Screen.dp(4), Screen.dp(12), 0)
                    // The removal goes into disposables, so leaving the screen or reloading
                    // cancels it before onTagRemoved can run.
                    setOnClickListener { disposables.add(FaveController.removeTag(tag.id) { onTagRemoved(item, tag.id) }) }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(Toolbar(context).apply { setTitle(R.string.fave_title) })
                addView(RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = this@FaveFragment.adapter
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                            // canScrollVertically(1) is false once the list can't move further
                            // down, so reaching the end asks for the next page.
                            if (!list.canScrollVertically(1)) loadNext()
                        }
                    })
                }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listeners are registered before the first load, so a toggle made while that load
        // runs still triggers a reload.
        listOf(1200, 1208, 1209).forEach { NotificationCenter.getInstance().addListener(it, listener) }
        loadNext()
    }

    override fun onDestroyView() {
        NotificationCenter.getInstance().removeListener(listener)
        // Clearing the disposables stops pending loads and tag removals from touching the adapter
        // after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    private fun reload() {
        // Pending loads are cancelled first, so a page from before the reset can't be appended
        // after it.
        disposables.clear()
        items.clear()
        // A cancelled load never reaches its callback to reset this flag, so it is reset here;
        // without this, loadNext would stay blocked.
        loading = false
        hasMore = true
        adapter.notifyDataSetChanged()
        loadNext()
    }

    private fun loadNext() {
        // Skips the request while one is running or after a short page has shown that the cache is
        // exhausted.
        if (loading || !hasMore) return
        loading = true
        // Without a "type" argument the type is null, and every kind of bookmark is loaded.
        val type = arguments?.getString("type")?.let { FaveType.fromServerName(it) }
        disposables.add(FaveController.loadCached(type, items.size, PAGE_SIZE).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            loading = false
            // A short page means the cache is exhausted. With 45 bookmarks the pages hold 20, 20
            // and 5, and the 5 sets hasMore false; with exactly 40, a third, empty load is needed
            // to find that out.
            hasMore = result.items.size == PAGE_SIZE
            items.addAll(result.items)
            adapter.notifyDataSetChanged()
        })
    }

    private fun onTagRemoved(item: FaveItem, tagId: Int) {
        val index = items.indexOf(item)
        // The item may be gone after a reload, and then there is nothing to update.
        if (index < 0) return
        // The item is replaced with the copy withTags returns, whose tags lack the removed one,
        // and that copy is then written to the cache under its content's key.
        items[index] = item.withTags(item.tags.filter { it.id != tagId })
        // context!! requires the fragment to still be attached when the removal completes.
        FaveController.putToCache(context!!, items[index])
        adapter.notifyItemChanged(index)
    }

    companion object {
        /**
         * Also decides hasMore: a page shorter than this ends loading.
         */
        private const val PAGE_SIZE = 20
    }
}
