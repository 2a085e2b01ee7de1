/*
 * A paginated playlist list that uses a full-size frame as its progress view and a centered error
 * view, shifts the swipe-refresh spinner and turns off overscroll on the recycler. showError sets
 * errorShown and reset clears it. Between those two calls, loadNextPage does nothing, so a page
 * load that failed is not requested again until the view is reset.
 */
package com.vk.music.playlist.modern

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vk.core.util.getDimensionPixelSize
import com.vk.lists.AbstractErrorView
import com.vk.lists.CustomSwipeRefreshLayout
import com.vk.lists.ErrorViewConfiguration
import com.vk.lists.RecyclerPaginatedView
import com.dalsaza.lite.R

class PlaylistRecyclerPaginationView @JvmOverloads constructor(
    //region Parent params
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    //endregion
) : RecyclerPaginatedView(context, attrs, defStyleAttr) {

    //region Fields
    private var errorShown: Boolean = false
    //endregion


    override fun createProgressView(context: Context?, attrs: AttributeSet?): View = ContentFrameLayout(context, attrs)


    override fun showError(t: Throwable?, configuration: ErrorViewConfiguration?) {
        super.showError(t, configuration)
        errorShown = true
    }


    override fun createErrorView(context: Context?, attrs: AttributeSet?): AbstractErrorView = PaginationErrorView(context)


    override fun reset() {
        super.reset()
        errorShown = false
    }


    override fun createListView(context: Context?, attrs: AttributeSet?): View {
        val listView = super.createListView(context, attrs)
        // The lookup is optional. If the list layout has no swipeRefresh view, the spinner offsets
        // stay as they were.
        listView.findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefresh)?.also { refresher ->
            val padding = refresher.context.getDimensionPixelSize(R.dimen.padding_large)
            val progressViewStartOffset = refresher.progressViewStartOffset - padding
            val progressViewEndOffset = refresher.progressViewEndOffset
            // The start offset moves up by the padding. The end offset becomes the new start plus
            // the old end plus half the padding. For example, start 40, end 100 and padding 16
            // give a start of 24 and an end of 24 + 100 + 8 = 132. The half uses integer division.
            val offsets = progressViewStartOffset + progressViewEndOffset + (padding / 2)
            refresher.setProgressViewOffset(
                false,
                progressViewStartOffset,
                offsets
            )
        }

        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        return listView
    }


    override fun loadNextPage() {
        if (!errorShown) super.loadNextPage()
    }


}
