/*
 * Turns any click into onCancel on the gallery fragment's selection listener, and does nothing
 * while no listener is set.
 */
package com.vk.avatarpicker

import android.view.View

internal class ClickListener(private val galleryFragment: PhotoGalleryFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val selectionListener = this.galleryFragment.selectionListener
        if (selectionListener != null) {
            selectionListener.onCancel()
        }
    }

}
