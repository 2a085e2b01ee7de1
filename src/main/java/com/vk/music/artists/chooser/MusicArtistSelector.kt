package com.vk.music.artists.chooser

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.vk.core.extensions.GeneralFunctions
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.music.stats.MusicStatsRefer
import com.vk.music.fragment.menu.ExpandBottomSheetOnShowListener
import com.vk.music.view.adapter.ItemAdapter
import com.vk.music.view.adapter.ItemViewHolder
import com.vkontakte.android.R

/**
 * Диалог выбора исполнителя
 */
class MusicArtistSelector : ListItemSelectorBottomSheet<Artist>() {

    /**
     * selectorTag is shared with Builder, so findSheet and show agree on the tag.
     */
    companion object {

        fun getSelectorTag() = selectorTag

        /**
         * Открывает диалог выбора исполнителя (артиста)
         *
         * @param activity вызывающая активити
         * @param track трек, для которого нужно выбрать исполнителя
         * @param refer рефер для статы
         */
        @JvmStatic
        fun launch(activity: Activity, track: MusicTrack, refer: MusicStatsRefer) {
            openArtistSelector(activity, track, refer)
        }

        /**
         * Derived from the base sheet type, not this subclass.
         */
        private val selectorTag: String = GeneralFunctions.tagOf(ListItemSelectorBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is passed to ExpandBottomSheetOnShowListener.attachTo, and its result is
        // returned.
        return ExpandBottomSheetOnShowListener.attachTo(super.onCreateDialog(savedInstanceState))
    }

    /**
     * i is passed through as the adapter's view type.
     */
    override fun createAdapter(i: Int): ItemAdapter<Artist> {
        return ItemAdapter.Builder<Artist>(LayoutInflater.from(requireContext()))
                .layout(R.layout.bottomsheet_item)
                .binder(ItemClickListener(this))
                .listener(ItemViewHolder.ClickListener<Artist> { view, artist, position ->
                    onClickListener?.invoke(artist)
                    // The listener gets the clicked artist before dismiss() runs; a null listener only
                    // skips that call.
                    dismiss()
                })
                .viewType(i)
                .build()
    }

}
