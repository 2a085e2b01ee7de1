package com.vk.common.view.tips

import android.os.Bundle

class AddGameBottomSheetDialog {
    companion object Factory {
        fun newInstance(title: String, photo: String): AddGameBottomSheetDialog {
            val b = Bundle()
            // Argument keys; whatever reads them must use the same strings.
            b.putString("arg_title", title)
            b.putString("arg_photo", photo)
            val dialog = AddGameBottomSheetDialog()
            dialog.g(b)
            return dialog
        }
    }

}
