package com.vk.cameraui.widgets

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.vk.core.util.TimeoutLock
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.bridges.UsersBridgeProvider
import com.vk.dto.masks.Mask

/**
 * The camera's masks: the row of masks and, for the selected one, its author, whose profile a tap opens.
 */
class MasksWrap(val context: Context) {
    val masksView: View = LinearLayout(context)
    val clickTimeout = TimeoutLock(500)
    var authorClickEnabled = true

    /** Shows the mask's author in the row; a tap opens their profile. */
    fun show(mask: Mask) {
        (masksView as LinearLayout).addView(TextView(context).apply {
            setText(R.string.camera_mask_author)
            setTextColor(Color.WHITE)
            setOnClickListener(AuthorClickListener(this@MasksWrap, mask))
        })
    }

    class AuthorClickListener(val wrap: MasksWrap, val mask: Mask) : View.OnClickListener {

        override fun onClick(view: View) {
            // Clicks do nothing while the shared click timeout blocks or author clicks are
            // disabled.
            if (!this.wrap.clickTimeout.isBlocked() && this.wrap.authorClickEnabled) {
                UsersBridgeProvider.get().openProfile(this.wrap.context, this.mask.authorId, true)
            }
        }
    }


    /**
     * A stateless single instance shared by every dialog.
     */
    object DismissListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
