/*
 * Exercises several widget helpers under Robolectric and checks what they do to views,
 * preferences, drawables and sensor listeners. Time-driven work such as animations and broadcast
 * delivery is run by the idle helper, which moves the main looper's clock forward so posted tasks
 * finish inside the test. Each test builds its own views or shadows and shares only the
 * application context from AppContextHolder.
 */
package com.vk.common

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.PowerManager
import android.preference.PreferenceManager
import android.support.animation.DynamicAnimation
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.ViewCompat
import android.view.View
import com.dalsaza.lite.MainActivity
import com.vk.common.widget.CardDecorationHelper
import com.vk.common.widget.LikeAnimator
import com.vk.core.d.CompositeNinePatchDrawable
import com.vk.core.dialogs.bottomsheet.BottomSheetBehaviourExt
import com.vk.core.k.SensorsHelper.observeOrientation
import com.vk.core.ui.VkFabBehaviour
import com.vk.core.util.AnimRunningCheckEndListener
import com.vk.core.util.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * Computed on every access rather than stored, so it returns whatever AppContextHolder holds
     * when the test runs.
     */
    private val context: Context get() = AppContextHolder.context

    /**
     * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
     * what is already due, such as a just-sent broadcast.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    @Test
    fun orientationIsReportedBySector() {
        val sensors = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is added before subscribing so the orientation observer finds it when
        // it registers.
        sensors.addSensor(accelerometer)
        val observer = context.observeOrientation().test()
        for (angle in listOf(90, 140, 220, 300, 10)) {
            // Builds a gravity vector for each device angle: with a = 90° minus the angle, x =
            // -cos(a)·9.8 and y = sin(a)·9.8, so 90° gives x = -9.8 and y = 0.
            val a = Math.toRadians(90.0 - angle)
            val values = floatArrayOf((-Math.cos(a) * 9.8).toFloat(), (Math.sin(a) * 9.8).toFloat(), 0f)
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build())
        }
        observer.dispose()
        // Disposing the subscription must have unregistered its sensor listener.
        assertTrue(sensors.listeners.isEmpty())
        // The expected sectors equal the angle divided by 90, rounded down: 90 and 140 give 1, 220
        // gives 2, 300 gives 3 and 10 gives 0, and two events in the same sector each emit a
        // value.
        observer.assertValues(1, 1, 2, 3, 0)
    }

    @Test
    fun dozeModeIsStoredWhenTheDeviceGoesIdle() {
        val power = shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The intent carries no extras, so the stored flag comes from the power manager's state,
        // which is set before each broadcast.
        power.setIsDeviceIdleMode(true)
        context.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        idle(0)
        assertTrue(prefs.getBoolean("doze_mode", false))
        power.setIsDeviceIdleMode(false)
        context.sendBroadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        idle(0)
        // The default here is true, so passing shows that false was actually written.
        assertFalse(prefs.getBoolean("doze_mode", true))
    }

    @Test
    fun likeSelectsAndTheViewSettlesBack() {
        val selection = View(context)
        val view = View(context)
        LikeAnimator.animateSelection(selection, view, true, true)
        // After 500 ms the select animation has ended, with the view's scale back at 1.
        idle(500)
        assertTrue(selection.isSelected)
        assertEquals(1f, view.scaleX, 0f)
        // The scale is moved to 0.5 so the deselect call must itself bring it back to 1.
        view.scaleX = 0.5f
        LikeAnimator.animateSelection(selection, view, false, true)
        idle(500)
        assertFalse(selection.isSelected)
        assertEquals(1f, view.scaleX, 0f)
    }

    @Test
    fun cardEdgesFollowTheCardRows() {
        // Cards sit at positions 1, 2 and 4 out of five.
        val cards = setOf(1, 2, 4)
        val helper = CardDecorationHelper(object : CardDecorationHelper.SimpleCardProvider {
            override fun isCardAt(position: Int) = position in cards
            override val count = 5
        })
        // Positions run from -1 to 5, one past each end, so the helper must answer for indices
        // outside the provider's count; those two get 1, the same as the non-card position 0.
        assertEquals(listOf(1, 1, 4, 6, 2, 4, 1), (-1..5).map { helper.getEdgeFlags(it) })
    }

    @Test
    fun disabledBottomSheetIgnoresScrolls() {
        val behavior = BottomSheetBehaviourExt<View>()
        val parent = CoordinatorLayout(context)
        val child = View(context)
        assertTrue(behavior.onStartNestedScroll(parent, child, child, child, ViewCompat.SCROLL_AXIS_VERTICAL, 0))
        behavior.disabled = true
        // Setting disabled makes the same call that was accepted above return false.
        assertFalse(behavior.onStartNestedScroll(parent, child, child, child, ViewCompat.SCROLL_AXIS_VERTICAL, 0))
    }

    @Test
    fun fabHidesOnScrollDownAndShowsOnScrollUp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val coordinator = CoordinatorLayout(activity)
        val fab = FloatingActionButton(activity)
        val behaviour = VkFabBehaviour()
        // The 20 px bottom margin is part of the expected hidden offset.
        coordinator.addView(fab, CoordinatorLayout.LayoutParams(100, 100).apply { bottomMargin = 20; this.behavior = behaviour })
        activity.setContentView(coordinator)
        idle(0)
        assertTrue(behaviour.onStartNestedScroll(coordinator, fab, fab, fab, ViewCompat.SCROLL_AXIS_VERTICAL, 0))
        // Only vertical nested scrolls are accepted.
        assertFalse(behaviour.onStartNestedScroll(coordinator, fab, fab, fab, ViewCompat.SCROLL_AXIS_HORIZONTAL, 0))
        // A positive dy slides the button down by its height plus the bottom margin; the 300 ms
        // idle lets the animation finish.
        behaviour.onNestedScroll(coordinator, fab, fab, 0, 10, 0, 0, 0)
        idle(300)
        assertEquals(fab.height + 20f, fab.translationY, 0f)
        // A negative dy brings it back to translation 0.
        behaviour.onNestedScroll(coordinator, fab, fab, 0, -10, 0, 0, 0)
        idle(300)
        assertEquals(0f, fab.translationY, 0f)
    }

    @Test
    fun compositeDrawsBackThenTintedFront() {
        val drawn = mutableListOf<String>()
        // Records each layer's name and bounds instead of drawing, so draw order and bounds can be
        // compared.
        class Layer(val name: String) : ColorDrawable() {
            override fun draw(canvas: Canvas) { drawn += "$name $bounds" }
        }
        val back = Layer("back")
        val front = Layer("front")
        // The third argument is a tint; the assertions below expect it only on the front layer, as
        // a PorterDuffColorFilter.
        val composite = CompositeNinePatchDrawable(back, front, 0xff336699.toInt())
        composite.setBounds(0, 0, 30, 20)
        composite.draw(Canvas())
        // Both layers get the composite's full bounds, and the back layer is drawn before the
        // front one.
        assertEquals(listOf("back Rect(0, 0 - 30, 20)", "front Rect(0, 0 - 30, 20)"), drawn)
        assertTrue(front.colorFilter is PorterDuffColorFilter)
        assertNull(back.colorFilter)
    }

    @Test
    fun endCallbackWaitsForAllAnimations() {
        class Anim : DynamicAnimation<Anim>()
        val first = Anim().apply { start() }
        val second = Anim().apply { start() }
        val ended = mutableListOf<DynamicAnimation<*>?>()
        // The listener is attached to both animations and fires once, when the last running one
        // ends, with that animation as its argument.
        AnimRunningCheckEndListener.create({ anim, _, _, _ -> ended += anim }, first, second)
        first.cancel()
        // Ending only the first animation does not fire it.
        assertTrue(ended.isEmpty())
        second.cancel()
        assertEquals(listOf(second), ended)
    }
}
