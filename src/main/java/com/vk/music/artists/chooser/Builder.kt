/*
 * Builds and shows a bottom sheet for picking one item from a list. Calls to setItems and
 * setOnClickListener can be chained before show(). show() creates the sheet through the factory
 * lambda only when the activity's fragment manager holds no sheet under the selector tag. It then
 * puts the items into the sheet's arguments and sets the listener on the sheet.
 */
package com.vk.music.artists.chooser

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import com.vk.core.serialize.Serializer

class Builder<T> (
        private val tag: String,
        private var fragmentCreator: () -> ListItemSelectorBottomSheet<T>
    )  where T : Serializer.StreamParcelable, T : Parcelable {
    private var items: List<T> = emptyList()
    /**
     * Defaults to a no-op lambda; a null passed to setOnClickListener replaces it.
     */
    private var onClickListener: ((T) -> Unit)? = {}

    // Looks the sheet up by the artist selector's tag, not by the tag passed to the constructor
    private fun findSheet(manager: FragmentManager): ListItemSelectorBottomSheet<*>?
            = manager.findFragmentByTag(MusicArtistSelector.getSelectorTag()) as? ListItemSelectorBottomSheet<*>

    fun setItems(items: List<T>): Builder<T> {
        this.items = items
        return this
    }

    fun setOnClickListener(onClickListener: ((T) -> Unit)?): Builder<T> {
        this.onClickListener = onClickListener
        return this
    }

    fun show(activity: AppCompatActivity) {
        val manager = activity.supportFragmentManager

        // Repeated show() calls while a sheet is open add no second sheet.
        if (findSheet(manager) == null) {
            val sheet = fragmentCreator()

            val bundle = Bundle()
            // The bundle API takes an ArrayList, so the list is copied into one.
            bundle.putParcelableArrayList("ListItemSelectorBottomSheet_ITEMS", ArrayList(items))
            sheet.arguments = bundle
            // The listener is set on the fragment instance rather than stored in the bundle.
            sheet.onClickListener = onClickListener

            sheet.show(manager, MusicArtistSelector.getSelectorTag())
        }
    }
}
