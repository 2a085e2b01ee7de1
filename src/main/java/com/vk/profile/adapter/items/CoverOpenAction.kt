/*
 * When invoked, opens the cover dialog for a community header, but only if the pager's context
 * resolves to an activity and the presenter reports no cover dialog already shown, so a second
 * call while one is showing does nothing.
 */
package com.vk.profile.adapter.items

import android.view.View
import com.vk.core.util.ContextExt
import com.vk.profile.ui.cover.CoverDialog
import com.vk.profile.ui.cover.CoverViewPager

internal class CoverOpenAction(private val holder: CommunityHeaderItemOld.ViewHolder,
                               private val pager: CoverViewPager,
                               private val item: CommunityHeaderItemOld) : () -> Unit {

    override fun invoke() {
        val activity = ContextExt.toActivity(pager.context)
        if (activity != null && !item.presenter.isCoverDialogShown()) {
            item.presenter.showCoverDialog(CoverDialog(pager, activity, holder.getHeaderView().infoFrame, item.presenter,
                    item.presenter.getCover().getView() as View))
        }
    }

}
