/*
 * Handles a click on a game sticker holder by calling Games.open with the holder view's context.
 */
package com.dalsaza.lite.ui.holder.d

import android.view.View
import com.dalsaza.lite.data.Games

internal class GameStickerClickListener(private val holder: GameStickerAchievementHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        Games.open(holder.itemView.context)
    }
}
