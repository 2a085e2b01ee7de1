/*
 * Shows one catalog list of games in a RecyclerView, sorted by the adapter. createArgs builds the
 * arguments, and onCreateView sets the activity title and attaches the adapter. onViewCreated then
 * fills the adapter in one of two ways: at once from MenuCache, or from an apps.getCatalog request
 * whose answer is cached and then shown. The request and every holder share one
 * CompositeDisposable, which is released in onDestroy.
 */
package com.dalsaza.lite.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.ui.holder.d.MyGameWithMenuHolder
import com.dalsaza.lite.ui.holder.d.SortedGamesAdapter
import com.vk.core.util.RxUtil
import com.vk.menu.MenuCache
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The games of one list ("type": apps.getCatalog's filter), sorted; taken from the menu cache when it has them.
 */
class GamesListFragment : Fragment() {
    /**
     * Each MyGameWithMenuHolder gets this same container, so the single dispose in onDestroy ends
     * the holders' work and the catalog request together.
     */
    private val disposables = CompositeDisposable()
    private val adapter = object : SortedGamesAdapter<MyGameWithMenuHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyGameWithMenuHolder(parent, disposables)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment must be built with createArgs; with no arguments the !! throws here.
        activity?.title = arguments!!.getString("title")
        return RecyclerView(inflater.context).apply {
            id = android.R.id.list
            layoutManager = LinearLayoutManager(context)
            adapter = this@GamesListFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list type is required, and a missing "type" throws. It keys both the cache and the
        // request's filter.
        val type = arguments!!.getString("type")!!
        val cached = MenuCache.get(type)
        // Any non-null cached list, even an empty one, is shown without asking the server.
        if (cached != null) {
            adapter.setApplications(cached)
            return
        }
        val parser = object : JsonParser<ApiApplication>() {
            override fun parse(json: JSONObject) = ApiApplication(json)
        }
        disposables.add(ListAPIRequest<ApiApplication>("apps.getCatalog", parser).param("filter", type)
            .param("ref", arguments!!.getString("source")).toUiObservable()
            .subscribe({
                // The list is cached before it is shown, so opening the same type again skips the
                // request.
                MenuCache.put(type, it)
                adapter.setApplications(it)
            }, RxUtil.errorConsumer()))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createArgs(title: String?, type: String, source: String?) = Bundle().apply {
            putString("title", title)
            putString("type", type)
            putString("source", source)
        }
    }
}
