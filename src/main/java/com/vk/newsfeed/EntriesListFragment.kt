/*
 * Builds a toolbar and a vertical list in code and gives the list the fragment's adapter.
 * Subclasses supply the presenter and may react when the list reaches its end. The presenter is
 * started in onViewCreated and stopped in onDestroyView, so its life follows the view's.
 */
package com.vk.newsfeed

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.newsfeed.contracts.EntriesListContract

/**
 * A screen of feed entries under a toolbar whose menu has a refresh item; the presenter loads the entries.
 */
abstract class EntriesListFragment : FragmentImpl() {
    /**
     * Created along with the fragment, so it outlives a recreated view and keeps its rows.
     */
    val adapter = EntriesAdapter()
    abstract val presenter: EntriesListContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(Toolbar(context).apply {
                    id = R.id.entries_toolbar
                    title = arguments?.getString("title")
                    menu.add(0, R.id.entries_refresh, 0, R.string.entries_refresh)
                    setOnMenuItemClickListener(MenuClickListener(this@EntriesListFragment))
                })
                addView(RecyclerView(context).apply {
                    id = R.id.entries_list
                    layoutManager = LinearLayoutManager(context)
                    adapter = this@EntriesListFragment.adapter
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                            // canScrollVertically(1) is false at the bottom, and onScrolled fires
                            // on every scroll step there, so onListEnd can run many times in a
                            // row.
                            if (!list.canScrollVertically(1)) onListEnd()
                        }
                    })
                }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            }

    /** The list shows its last row. */
    open fun onListEnd() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first read of presenter happens here, so a lazy presenter in a subclass is built
        // only once the arguments are available.
        presenter.onCreate()
    }

    override fun onDestroyView() {
        // The presenter is stopped before super, while the view still exists.
        presenter.onDestroy()
        super.onDestroyView()
    }
}
