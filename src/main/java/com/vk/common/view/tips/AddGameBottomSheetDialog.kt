/*
 * Bottom sheet built in code: a 48dp image, with a line of text naming the game to its right. It
 * must be created through newInstance, because onCreateView reads the photo and title from
 * arguments with !! and throws if they are missing.
 */
package com.vk.common.view.tips

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView

/**
 * Offers to add a game to the menu: a sheet with the game's photo and title.
 */
class AddGameBottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            LinearLayout(inflater.context).apply {
                // LinearLayout defaults to horizontal orientation, so the text added next is
                // placed to the right of this 48x48 dp image.
                addView(VKImageView(context).apply { load(arguments!!.getString("arg_photo")) }, Screen.dp(48), Screen.dp(48))
                addView(TextView(context).apply { text = getString(R.string.add_game_to_menu, arguments!!.getString("arg_title")) })
            }

    companion object Factory {
        /**
         * Stores title and photo under the same keys that onCreateView reads back.
         */
        fun newInstance(title: String, photo: String): AddGameBottomSheetDialog {
            val b = Bundle()
            b.putString("arg_title", title)
            b.putString("arg_photo", photo)
            val dialog = AddGameBottomSheetDialog()
            dialog.arguments = b
            return dialog
        }
    }

}
