package com.vk.lists

import android.content.Context
import android.widget.FrameLayout

/**
 * What a paginated list shows when its first page failed; a tap on it reloads.
 */
abstract class AbstractErrorView(context: Context?) : FrameLayout(context!!)
