/*
 * Sizes a RatioFrameLayout to 1.25 times the width it is offered, capped at the screen height.
 */
package com.vk.profile.ui.cover

import android.content.Context
import android.util.AttributeSet
import com.vk.core.util.Screen
import com.dalsaza.lite.ui.widget.RatioFrameLayout

class LiveCoverRatioLayout : RatioFrameLayout {

    val ratio = 1.25f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass is superseded by the second, which forces the computed height as
        // EXACTLY.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val expectedHeight = (MeasureSpec.getSize(widthMeasureSpec) * ratio).toInt()

        // With width 1080 the height would be 1350; on a screen 1280 tall it is cut to 1280.
        val real = if (expectedHeight > Screen.height(context)) {
            Screen.height(context)
        } else {
            expectedHeight
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(real, MeasureSpec.EXACTLY))
    }

}
