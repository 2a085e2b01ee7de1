/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view straight to it.
 */
package com.vk.extensions

import android.view.View

class ViewClickListener(private val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) = callback(view)
}
