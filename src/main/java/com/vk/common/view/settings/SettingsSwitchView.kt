/*
 * Gives SettingsView the switch variant's layout resource through layoutId, and passes each of the
 * three standard view constructors to the base class unchanged.
 */
package com.vk.common.view.settings

import android.content.Context
import android.util.AttributeSet
import com.dalsaza.lite.R

class SettingsSwitchView : SettingsView {

    override val layoutId: Int
        get() = R.layout.layout_settings_switch_view

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
