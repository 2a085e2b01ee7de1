/*
 * Builds its dialog in code, using the fragment's theme: a bottom sheet holding a vertically
 * scrolling recycler view. The subclass's adapter is filled from the parcelable list under the
 * ListItemSelectorBottomSheet_ITEMS argument; items must be both parcelable and
 * stream-serializable, and with no arguments or no list the sheet shows empty.
 */
package com.vk.music.artists.chooser

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.core.serialize.Serializer
import com.vk.music.view.adapter.ItemAdapter

/**
 * A bottom sheet listing the items of its arguments; a tap hands the item to [onClickListener].
 */
abstract class ListItemSelectorBottomSheet<T> : BottomSheetDialogFragment() where T : Serializer.StreamParcelable, T : Parcelable {

    companion object

    var onClickListener: ((T) -> Unit)? = null

    abstract fun createAdapter(i: Int): ItemAdapter<T>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // createAdapter is always passed 0 here.
        val adapter = createAdapter(0)
        adapter.setItems(arguments?.getParcelableArrayList<T>("ListItemSelectorBottomSheet_ITEMS") ?: arrayListOf())
        dialog.setContentView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        return dialog
    }
}
