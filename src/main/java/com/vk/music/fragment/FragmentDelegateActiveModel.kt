/*
 * Puts a toolbar over a scrolling column; the model's load is subscribed when the view is created
 * and disposed when it is destroyed. Each item adds a row of a 48 dp picture and its title; an
 * error adds an error text instead.
 */
package com.vk.music.fragment

import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Shows a model that loads its own items (a title and a picture each) under a toolbar with the screen's title.
 */
class FragmentDelegateActiveModel(private val callback: Callback, private val model: ActiveModel) : FragmentDelegate {

    interface Callback {
        fun getTitle(): String

        fun close()
    }

    interface ActiveModel {
        /**
         * imageUrl is null for items without a picture.
         */
        class Item(val title: String, val imageUrl: String?)

        fun load(): Observable<List<Item>>
    }

    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val toolbar = Toolbar(context).apply {
            title = callback.getTitle()
            setNavigationIcon(com.dalsaza.lite.R.drawable.ic_back_outline_28)
            // The back icon closes the screen through the callback.
            setNavigationOnClickListener { callback.close() }
        }
        // Rows are added in the subscriber, so the observable must deliver on the main thread;
        // they follow the items' order.
        loading = model.load().subscribe({ items ->
            items.forEach { item ->
                list.addView(LinearLayout(context).apply {
                    addView(VKImageView(context).apply { load(item.imageUrl) }, Screen.dp(48), Screen.dp(48))
                    addView(TextView(context).apply { text = item.title })
                })
            }
        }, { list.addView(TextView(context).apply { setText(com.dalsaza.lite.R.string.error) }) })
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(ScrollView(context).apply { addView(list) })
        }
    }

    override fun onDestroyView() {
        // Drops a pending result so it adds no rows to a destroyed view.
        loading?.dispose()
    }
}
