package com.vk.common.view.tips

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/** The shown tip's window background: clear, so that the screen under the tip stays in sight. */
internal class TipTextWindowShowBackground : ColorDrawable(Color.TRANSPARENT)
