/*
 * Refreshes the header view on every bind. Only for a CommunityHeaderItemOld bound in its own
 * ViewHolder does it go further, wiring the header buttons and, when the cover is a
 * CoverViewPager, the cover model and its tap action.
 */
package com.vk.profile.adapter.items

import android.view.View
import com.dalsaza.lite.ui.holder.RecyclerHolder

import com.vk.profile.ui.cover.CoverViewPager
import com.vk.profile.ui.header.BaseHeaderView

/**
 * The row of a profile's header view. A community header item gets its buttons' and cover's taps here.
 */
open class BaseHeaderViewHolder<I, V : BaseHeaderView>(view: V) : RecyclerHolder<I>(view) {
    @Suppress("UNCHECKED_CAST")
    fun getHeaderView() = itemView as V

    override fun onBind(item: I) {
        val header = getHeaderView()
        header.refresh()
        // Both checks are needed: the item type gives the presenter, and the holder type is what
        // the click listener and the tap action take.
        if (item !is CommunityHeaderItemOld || this !is CommunityHeaderItemOld.ViewHolder) return
        // Without a profile, the buttons keep whatever listener they had.
        val profile = item.presenter.getProfile() ?: return
        // Message and the call-to-action run their own actions; the membership button joins or offers to leave.
        val membership = CommunityButtonsClickListener(this, profile, item)
        // The presenter gets the tap first; only when it returns false does the membership
        // listener handle it.
        header.buttonsClickListener = View.OnClickListener { if (!item.presenter.onHeaderButton(it.context, it.tag)) membership.onClick(it) }
        val pager = header.groupCover as? CoverViewPager ?: return
        item.presenter.getCoverModel()?.attachPager(pager)
        pager.setTapListener(CoverOpenAction(this, pager, item))
    }
}
