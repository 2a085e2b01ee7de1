/*
 * Builds the old community header row and picks its view type from the fragment-wide cover type
 * and from whether the presenter has a cover model. Its holder wraps a header view made from the
 * presenter. When the cover type is 0 and a cover model is present, the presenter is notified once
 * that view is ready.
 */
package com.vk.profile.adapter.items

import android.view.View
import android.view.ViewGroup
import com.vk.extensions.ViewExt
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.header.BaseHeaderView
import com.vk.profile.ui.header.CommunityHeaderViewOld
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder

class CommunityHeaderItemOld(private val profile: ExtendedCommunityProfile,
                             val presenter: CommunityPresenter,
                             private val buttonsClickListener: View.OnClickListener) : BaseInfoItem() {

    init {
        // The cover model's auto-play adapter is read once at construction, and it stays null when
        // there is no cover model.
        autoPlay = presenter.getCoverModel()?.getAutoPlayAdapter()
    }

    override val viewType: Int
        get() = if (BaseProfileFragment.coverType == 0 &&
                presenter.getCoverModel() != null) 36
        else if (BaseProfileFragment.coverType == 0)
            23
        else 24


    private var onAttachListener: ((BaseHeaderView) -> Unit)? = null

    /**
     * This only affects holders created afterwards, because createViewHolder is the only place the
     * listener is passed to the view.
     */
    fun setOnAttachListener(listener: ((BaseHeaderView) -> Unit)?) {
        onAttachListener = listener
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerHolder<CommunityHeaderItemOld> {
        val coverView = CommunityHeaderViewOld.Companion.from(parent.context, presenter)
        coverView.setOnAttachViewListener(onAttachListener)

        if (BaseProfileFragment.coverType == 0 &&
                presenter.getCoverModel() != null) {
            ViewExt.runWhenReady(coverView) { presenter.onCoverViewReady() }
        }
        return ViewHolder(coverView)
    }

    class ViewHolder(coverView: CommunityHeaderViewOld) : BaseHeaderViewHolder<CommunityHeaderItemOld, CommunityHeaderViewOld>(coverView)

}
