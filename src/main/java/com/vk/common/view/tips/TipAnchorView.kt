/*
 * Places a single tip child relative to an anchor rectangle. The child is centred on the
 * rectangle's horizontal centre, shifted sideways to stay inside the view, and pinned to the
 * view's bottom edge. setAnchor must be called before the first measure, because rect and
 * sectionBackground are lateinit. onMeasure works out a similar shift and passes its opposite to
 * the SectionBackground.
 */
package com.vk.common.view.tips

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vk.common.view.SectionBackground

class TipAnchorView : FrameLayout {
    private lateinit var rect: RectF
    private var above: Boolean = false
    private lateinit var sectionBackground: SectionBackground
    private var widthRatio: Float = 0f
    private var maxWidth = 1000000

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setAnchor(rect: RectF, above: Boolean, sectionBackground: SectionBackground, widthRatio: Float, maxWidth: Int) {
        this.rect = rect
        this.above = above
        this.sectionBackground = sectionBackground
        this.widthRatio = widthRatio
        this.maxWidth = maxWidth
    }

    /**
     * Clamps the centred child to the left..right range. Example: centerX 1000, child width 400,
     * right 1080; 1200 > 1080 gives dx = -120, so l = 680 and the child spans 680..1080.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val child = getChildAt(0)
        if (child != null) {
            val dx: Int
            if (rect.centerX().toInt() + child.measuredWidth / 2 > right) {
                dx = right - rect.centerX().toInt() - child.measuredWidth / 2
            } else if (rect.centerX().toInt() - child.measuredWidth / 2 < left) {
                dx = left - rect.centerX().toInt() + child.measuredWidth / 2
            } else {
                dx = 0
            }
            val l = rect.centerX().toInt() - child.measuredWidth / 2 + dx
            // The child always sits at the bottom of this view; onMeasure sizes the view so that
            // this bottom edge lines up with the anchor.
            child.layout(l, measuredHeight - child.measuredHeight, l + child.measuredWidth, measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        // Width is capped at widthRatio of the available width and at maxWidth. Example: 1080 px
        // at ratio 0.8 gives 864, and a maxWidth of 600 lowers the cap to 600.
        child.measure(MeasureSpec.makeMeasureSpec(Math.min((MeasureSpec.getSize(widthMeasureSpec) * widthRatio).toInt(), maxWidth), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST))
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), child.measuredHeight)
        // Above: the height is at least rect.top, so the child's bottom lands on the anchor's top
        // whenever the child is no taller than that. Below: the height is the child's height plus
        // rect.bottom, so the child's top lands on the anchor's bottom.
        if (above) {
            setMeasuredDimension(measuredWidth, Math.max(measuredHeight, rect.top.toInt()))
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight + rect.bottom.toInt())
        }

        val child1 = getChildAt(0)
        if (child1 != null) {
            val dx: Int
            if (rect.centerX().toInt() + child1.measuredWidth / 2 > measuredWidth) {
                dx = measuredWidth - rect.centerX().toInt() - child1.measuredWidth / 2
            } else if (rect.centerX().toInt() - child1.measuredWidth / 2 < 0) {
                dx = -rect.centerX().toInt() + child1.measuredWidth / 2
            } else {
                dx = 0
            }

            // The background gets the opposite of the child's shift.
            sectionBackground.setHorizontalOffset(-dx)
        }
    }

}
