package com.vk.lists

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalsaza.lite.R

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
    private val progressView = ProgressBar(context)
    private val errorView = TextView(context).apply {
        setText(R.string.error_retry)
        gravity = Gravity.CENTER
        setOnClickListener { helper?.reload() }
    }

    init {
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showLoading()
    }

    fun configure(type: LayoutType) = Builder(type)

    protected abstract fun applyLayout(type: LayoutType)

    protected abstract fun getListView(): View

    protected abstract fun isListEmpty(): Boolean

    fun showLoading() = show(progressView)

    fun showData() = show(if (isListEmpty()) emptyView else getListView())

    /** A failed page keeps the items already shown. */
    fun showError() {
        if (isListEmpty()) show(errorView)
    }

    private fun show(view: View) {
        for (i in 0 until childCount) getChildAt(i).visibility = if (getChildAt(i) === view) View.VISIBLE else View.GONE
    }
}
