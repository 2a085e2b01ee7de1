/*
 * Shows a horizontal row of tappable text tabs, dimmed except the selected one, and reports taps
 * by adapter position to the Interceptor. The adapter fills viewsTabs with each bound view;
 * selectInitial waits, through a global layout listener, until tabs are laid out, then brightens
 * the chosen tab, records position and sets inited, after which rebinding keeps that tab bright.
 */
package com.vk.cameraui.widgets

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.vk.core.util.Screen

/**
 * The camera's row of mode tabs; the tab at [position] is the bright one, a tap on a tab goes to the [interceptor].
 */
class TabsRecycler(context: Context, titles: List<String>, val interceptor: Interceptor) : RecyclerView(context) {
    interface Interceptor {
        fun onTabClick(position: Int)
    }

    /**
     * Last view bound for each adapter position, null until bound; used to brighten the initial
     * tab.
     */
    val viewsTabs = arrayOfNulls<View>(titles.size)
    var position = 0
    var inited = false
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        adapter = TabsAdapter(this, titles)
    }

    override fun getLayoutManager() = super.getLayoutManager() as LinearLayoutManager

    /** Selects the tab at this position once the tabs are laid out. */
    fun selectInitial(position: Int) {
        // The listener is kept in globalLayoutListener until it fires, then cleared.
        globalLayoutListener = LayoutListener(this, position).also { viewTreeObserver.addOnGlobalLayoutListener(it) }
    }
    class LayoutListener(val recycler: TabsRecycler, val position: Int) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // wait until the tabs are laid out before selecting the initial one
            if (this.recycler.layoutManager.childCount > 0 && this.recycler.width != 0) {
                // Removed before anything else so the selection runs only once.
                this.recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (this.recycler.viewsTabs[this.position] != null) {
                    this.recycler.viewsTabs[this.position]?.alpha = 1.0f
                }
                // Position and inited are set even when the tab's view was never bound.
                this.recycler.position = this.position
                this.recycler.inited = true
                this.recycler.globalLayoutListener = null
            }
        }
    }

    class TabsAdapter(val recycler: TabsRecycler, private val titles: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = titles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            setTextColor(Color.WHITE)
            setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12))
            setOnClickListener(TabClickListener(this@TabsAdapter))
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = titles[position]
            // Only after the initial selection does the selected tab bind bright at alpha 1; other
            // tabs, and all tabs before then, get 0.5.
            holder.itemView.alpha = if (recycler.inited && position == recycler.position) 1.0f else 0.5f
            recycler.viewsTabs[position] = holder.itemView
        }

        class TabClickListener(val owner: TabsAdapter) : View.OnClickListener {
            override fun onClick(view: View) {
                // The position comes from the layout manager for the tapped view, so the listener
                // needs no stored index.
                this.owner.recycler.interceptor.onTabClick(this.owner.recycler.layoutManager.getPosition(view))
            }
        }
    }
}
