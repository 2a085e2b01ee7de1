package com.vk.profile.adapter.items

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
        if (item !is CommunityHeaderItemOld || this !is CommunityHeaderItemOld.ViewHolder) return
        val profile = item.presenter.getProfile() ?: return
        header.buttonsClickListener = CommunityButtonsClickListener(this, profile, item)
        val pager = header.groupCover as? CoverViewPager ?: return
        item.presenter.getCoverModel()?.attachPager(pager)
        pager.setTapListener(CoverOpenAction(this, pager, item))
    }
}
