package com.vk.lists

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout

/** The pull-to-refresh layout of the paginated lists. */
class CustomSwipeRefreshLayout(context: Context?) : SwipeRefreshLayout(context!!)
