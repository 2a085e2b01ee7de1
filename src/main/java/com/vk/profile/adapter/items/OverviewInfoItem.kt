/*
 * Describes one row of the profile overview list with an icon, text, an optional text color, an
 * optional photo strip and an optional click action. The anonymous holder finds its views once,
 * refreshes them from the current item on every bind, and hands clicks to the item's action. F()
 * returns false when that action is null.
 */
package com.vk.profile.adapter.items

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.view.PhotoStripView
import com.vk.imageloader.ImageSize
import com.vk.imageloader.view.VKImageView
import com.vk.profile.adapter.BaseInfoItem
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import me.grishka.appkit.utils.V
import me.grishka.appkit.views.UsableRecyclerView

class OverviewInfoItem : BaseInfoItem {

    val iconSource: IconSource
    val text: CharSequence
    var action: Runnable?
    override val viewType: Int
    val photoUrls: ArrayList<String>
    // Taken once, when the item is created
    override val photoCount: Int
    val textColor: Int
    private val layoutRes: Int

    /**
     * Indexes photoUrls directly, so an index outside 0 until its size throws instead of returning
     * null.
     */
    override fun getPhotoUrl(i: Int): String? {
        return photoUrls[i]
    }

    constructor(iconRes: Int, text: CharSequence, action: Runnable?) : this(ResourceIconSource(iconRes), text, 0, action)

    constructor(iconSource: IconSource, text: CharSequence, textColor: Int, action: Runnable?,
                layoutRes: Int = 2131493785) {
        viewType = -26
        photoUrls = ArrayList()
        photoCount = photoUrls.size
        this.iconSource = iconSource
        this.text = text
        this.textColor = textColor
        this.action = action
        this.layoutRes = layoutRes
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerHolder<OverviewInfoItem> {
        return object : RecyclerHolder<OverviewInfoItem>(layoutRes, parent), UsableRecyclerView.d {
            private val textView: TextView
            private val iconView: VKImageView
            private val photoStrip: PhotoStripView?

            init {
                // The layout must contain text and icon, or the !! fails, while photo_strip is
                // optional and every later use checks it for null.
                textView = itemView.findViewById(R.id.text)!!
                iconView = itemView.findViewById(R.id.icon)!!
                photoStrip = itemView.findViewById(R.id.photo_strip)

                if (photoStrip != null) {
                    photoStrip.overlapOffset = .8f
                    photoStrip.setPadding(V.a(2f))
                }
            }

            override fun F(): Boolean {
                return (item as OverviewInfoItem).action != null
            }

            override fun onBind(item: OverviewInfoItem) {
                // Zero means no custom color was given, so the resource color is used. Setting a
                // color in both branches also replaces a color left by a previously bound item in
                // a recycled holder.
                if (item.textColor != 0) {
                    this.textView.setTextColor(item.textColor)
                } else {
                    this.textView.setTextColor(ContextCompat.getColor(textView.context, 2131100189))
                }
                this.textView.text = item.text
                item.iconSource.load(this.iconView, ImageSize.SIZE_24DP)

                if (item.photoUrls.size == 0) {
                    if (photoStrip != null) photoStrip.visibility = View.GONE
                } else {
                    if (photoStrip != null) photoStrip.visibility = View.VISIBLE
                    if (photoStrip != null) photoStrip.setUrls(item.photoUrls)
                }
            }

            /**
             * Reads the currently bound item, so the click runs whichever action this holder shows
             * now, and a null action does nothing.
             */
            override fun z() {
                (item as OverviewInfoItem).action?.run()
            }
        }
    }

    /**
     * Lets callers supply the icon from any source, and the holder calls load on every bind with
     * the 24dp size.
     */
    interface IconSource {
        fun load(view: VKImageView, size: ImageSize)
    }

}
