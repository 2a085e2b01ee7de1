/*
 * Checks how TipAnchorView places a tip bubble beside an anchor rectangle and how a shown tip
 * window reacts to taps. setAnchor receives the anchor rectangle, a SectionBackground whose
 * horizontalOffset follows the arrow, and the width 400 the bubble is measured at.
 * TipTextWindowShowAction is then invoked on a dialog to restyle its window and handle taps.
 */
package com.vk.common.view.tips

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.RectF
import android.support.v7.widget.SwitchCompat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.MainActivity
import com.vk.common.view.SectionBackground
import com.vk.common.view.settings.SettingsSwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TipsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tipStaysInsideTheScreenAndItsArrowKeepsPointingAtTheAnchor() {
        val anchor = TipAnchorView(context)
        val background = SectionBackground(Color.BLACK, 8f, true)
        anchor.setAnchor(RectF(960f, 500f, 1040f, 560f), true, background, 0.8f, 400)
        anchor.addView(object : View(context) {
            // Takes whatever width it is offered and a fixed 100 px height, so its measured width
            // shows the limit passed to setAnchor.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 100)
        })
        anchor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        anchor.layout(0, 0, 1080, anchor.measuredHeight)
        val child = anchor.getChildAt(0)
        // The anchor's centre is x = 1000; a 400 px bubble centred there would end at 1200, past
        // the 1080 px width, so it is pushed left to span 680 to 1080. The arrow then sits 1000 −
        // 880 = 120 px from the bubble's centre, which is the background's horizontalOffset.
        assertEquals(400, child.measuredWidth)
        // The 100 px bubble sits directly above the anchor's top at 500 (top 400), and the view
        // measures only down to that point.
        assertEquals(500, anchor.measuredHeight)
        assertEquals(680, child.left)
        assertEquals(400, child.top)
        assertEquals(120, background.horizontalOffset)
    }

    @Test
    fun shownTipClearsItsWindowAndATapOnTheAnchorClicksAndCloses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var clicks = 0
        fun show(): Pair<AlertDialog, View> {
            val bubble = TextView(activity).apply { text = "Pin it here" }
            val content = TipAnchorView(activity).apply {
                setAnchor(RectF(100f, 100f, 200f, 150f), false, SectionBackground(Color.BLACK, 8f, false), 0.8f, 400)
                addView(bubble)
            }
            val dialog = AlertDialog.Builder(activity).setView(content).show()
            // The action is a function object; invoking it changes the dialog window's background
            // and makes taps on the anchor rectangle click and close.
            TipTextWindowShowAction(content, RectF(100f, 100f, 200f, 150f), View.OnClickListener { clicks++ }, bubble, dialog)()
            return dialog to content.rootView
        }
        // Only an up event is sent, and that alone drives the tip's response.
        fun tap(root: View, x: Float, y: Float) = root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))

        val (dialog, root) = show()
        assertTrue(dialog.window!!.decorView.background is TipTextWindowShowBackground)
        assertEquals(Color.TRANSPARENT, ((root as ViewGroup).getChildAt(0).background as ColorDrawable).color)
        // A tap inside the anchor rectangle (x 100 to 200, y 100 to 150) runs the click listener
        // once and dismisses the dialog.
        tap(root, 150f, 120f)
        assertEquals(1, clicks)
        assertFalse(dialog.isShowing)
        val (other, otherRoot) = show()
        // A tap far outside dismisses a fresh tip without clicking, so the count stays at 1.
        tap(otherRoot, 900f, 1500f)
        assertEquals(1, clicks)
        assertFalse(other.isShowing)
    }

    @Test
    fun switchRowInflatesItsSwitch() {
        assertTrue(SettingsSwitchView(context).getChildAt(0) is SwitchCompat)
    }
}
