/*
 * Handles the boolean result of a fave toggle request: on success it flips the page's faved state,
 * reports it to FaveController and posts an event; on failure it shows an error toast.
 */
package com.vk.fave

import android.content.Context
import com.vk.attachpicker.events.NotificationCenter
import com.vk.core.util.ToastUtils
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FavePage
import com.dalsaza.lite.R
import io.reactivex.functions.Consumer

internal class FaveToggleHandler(private val wasFave: Boolean, private val page: FavePage, private val context: Context, private val metaInfo: FaveMetaInfo) : Consumer<Boolean> {

    override fun accept(result: Boolean) {
        if (result) {
            // The new state is the inverse of wasFave, so wasFave must be the state from before
            // the request.
            val becomesFave = wasFave.not()
            val page = this.page.copy(isFaved = becomesFave)
            FaveController.onFaveStateChanged(context, page, becomesFave, metaInfo)
            // Event 1208 is posted when the page became faved and 1209 when it was unfaved, with
            // the updated copy as the payload.
            NotificationCenter.getInstance().post(if (becomesFave) 1208 else 1209, page)
        } else {
            ToastUtils.show(R.string.error)
        }
    }
}
