/*
 * Every constructor ends in the three-argument one, which inflates the subclass's layoutId into
 * this frame.
 */
package com.vk.common.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * A row of the settings screens; each kind inflates its own layout into it.
 */
abstract class SettingsView : FrameLayout {
    abstract val layoutId: Int

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // layoutId is read during construction, before the subclass's own fields are set, so it
        // must come from a getter or a constant, not from a field that the subclass initialises.
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }
}
