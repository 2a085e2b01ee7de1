package com.vk.cameraui.widgets

import android.content.DialogInterface
import android.view.View
import com.vk.bridges.UsersBridgeProvider
import com.vk.dto.masks.Mask

class MasksWrap {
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

        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
