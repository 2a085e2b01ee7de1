/*
 * Inflates the return row layout through create. This class sets no text or click handling on it,
 * so it only holds the view.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R

class VhReturn private constructor(view: View) : VhBase(view) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhReturn {
            val view = inflater.inflate(R.layout.vkim_chat_settings_return, parent, false)
            return VhReturn(view)
        }
    }
}
