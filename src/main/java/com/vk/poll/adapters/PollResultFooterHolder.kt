/*
 * Footer row of poll results that shows the total vote count as a plural string, or a separate
 * fixed string when the count is zero.
 */
package com.vk.poll.adapters

import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ContextExt
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

class PollResultFooterHolder(parent: ViewGroup) : RecyclerHolder<Int>(2131493711, parent) {
    private val countView: TextView

    override fun onBind(count: Int) {
        val string =
            if (count == 0) AppContextHolder.context.getString(2131822858)
            else ContextExt.getQuantityString(AppContextHolder.context, 2131689607, count)
        this.countView.text = string
    }

    init {
        this.countView = this.itemView.findViewById(R.id.poll_results_votes_count)!!
    }
}
