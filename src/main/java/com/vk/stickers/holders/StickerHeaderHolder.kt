/*
 * Holds a section header row: a TextView styled once in init as small, all-caps, gray,
 * left-aligned text. bind stores the item and sets the title; bindTitle can also be called alone
 * and ignores null.
 */
package com.vk.stickers.holders

import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.vk.core.ui.Font
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.stickers.R
import com.vk.stickers.b.StickerHeaderRecyclerItem

class StickerHeaderHolder(context: Context?) : RecyclerView.ViewHolder(object : TextView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is replaced with an exact 40 dp, so every header row is that tall
        // whatever its text; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Screen.dp(40), View.MeasureSpec.EXACTLY))
    }
}) {

    private var header: StickerHeaderRecyclerItem? = null

    init {
        val textView = itemView as TextView
        // letterSpacing exists only from API 21, so older devices keep default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.letterSpacing = 0.05f
        }
        textView.setPadding(Screen.dp(16), 0, 0, 0)
        textView.textSize = 12.0f
        textView.isAllCaps = true
        // A null context falls back to the app context for the color lookup.
        textView.setTextColor(ContextCompat.getColor(context ?: AppContextHolder.context, R.color.caption_gray))
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        textView.typeface = Font.headerTypeface()
    }

    fun bind(header: StickerHeaderRecyclerItem) {
        this.header = header
        bindTitle(header)
    }

    fun bindTitle(header: StickerHeaderRecyclerItem?) {
        if (header != null) {
            (itemView as TextView).text = header.title
        }
    }
}
