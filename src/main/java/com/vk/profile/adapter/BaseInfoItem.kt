/*
 * Defines a row of a profile's list. Each row gives its view type, photo count and photo URLs,
 * which default to 0, 0 and null, and builds its own holder.
 */
package com.vk.profile.adapter

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.profile.data.cover.model.CommunityCoverModel

/**
 * One row of a profile's list; it makes its own holder.
 */
abstract class BaseInfoItem {
    open val viewType: Int = 0
    open val photoCount: Int = 0

    /** The switches that let the row's cover play while it is in sight. */
    var autoPlay: CommunityCoverModel.Validators? = null

    open fun getPhotoUrl(i: Int): String? = null

    abstract fun createViewHolder(parent: ViewGroup): RecyclerHolder<*>
}
