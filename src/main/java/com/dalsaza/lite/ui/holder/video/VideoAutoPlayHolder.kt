package com.dalsaza.lite.ui.holder.video

import android.view.ViewGroup

/**
 * Adds nothing to BaseAutoPlayHolder beyond the fixed resource id passed in.
 */
class VideoAutoPlayHolder(parent: ViewGroup) : BaseAutoPlayHolder(2131493003, parent)
