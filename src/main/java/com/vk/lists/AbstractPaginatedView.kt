/*
 * Holds progress, empty and error views, plus a list view that a subclass adds, in one frame, and
 * keeps exactly one of them visible. PaginationHelper drives the switches through reset, showData
 * and showError.
 */
package com.vk.lists

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A list with its loading, empty and error states; exactly one of them shows. A tap on the error view reloads.
 */
abstract class AbstractPaginatedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    enum class LayoutType { LINEAR }

    inner class Builder(private val type: LayoutType) {
        fun build() = applyLayout(type)
    }

    var helper: PaginationHelper? = null
    val emptyView: View = DefaultEmptyView(context)
    /**
     * createProgressView and createErrorView run inside this constructor, before a subclass's own
     * properties are initialised, so overrides must not rely on those properties.
     */
    private val progressView = createProgressView(context, attrs)
    /**
     * A tap with no helper set does nothing.
     */
    private val errorView = createErrorView(context, attrs).apply { setOnClickListener { helper?.reload() } }

    init {
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Starts in the loading state; children that a subclass adds afterwards are not hidden by
        // this call.
        showLoading()
    }

    fun configure(type: LayoutType) = Builder(type)

    protected open fun createProgressView(context: Context?, attrs: AttributeSet?): View = ProgressBar(context)

    protected open fun createErrorView(context: Context?, attrs: AttributeSet?): AbstractErrorView = DefaultErrorView(context)

    /** Back to the loading state, as a reload starts. */
    open fun reset() = showLoading()

    protected abstract fun applyLayout(type: LayoutType)

    protected abstract fun getListView(): View

    protected abstract fun isListEmpty(): Boolean

    fun showLoading() = show(progressView)

    /**
     * Shows the empty view when isListEmpty is true, and the list otherwise.
     */
    fun showData() = show(if (isListEmpty()) emptyView else getListView())

    fun showError() = showError(null, null)

    /** A failed page keeps the items already shown. */
    open fun showError(t: Throwable?, configuration: ErrorViewConfiguration?) {
        if (isListEmpty()) show(errorView)
    }

    private fun show(view: View) {
        // Every other child, including a subclass's list view, becomes GONE.
        for (i in 0 until childCount) getChildAt(i).visibility = if (getChildAt(i) === view) View.VISIBLE else View.GONE
    }
}
