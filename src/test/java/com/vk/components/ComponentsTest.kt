/*
 * Opens the components catalogue through Navigator in MainActivity and checks its list, then runs
 * one loader example by itself. The list interleaves title rows of view type 0 with example rows
 * whose view type is the title's string resource id. Await.until blocks until its condition holds,
 * so asynchronous layout or animation can complete before the assertions.
 */
package com.vk.components

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.vk.components.holders.LoadersComponentsViewHolder
import com.vk.core.d.CircularProgressDrawable
import com.vk.navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @Test
    fun catalogueShowsEachExampleUnderItsTitle() {
        val intent = Navigator(ComponentsFragment::class.java).getIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(android.R.id.list)!!
        val adapter = list.adapter as ComponentsAdapter
        assertEquals(20, adapter.itemCount)
        assertEquals(listOf(0, R.string.components_base, 0, R.string.components_text), (0..3).map { adapter.getItemViewType(it) })
        // On the grid, items 0, 1 and 3 take four spans and item 2 takes two.
        assertEquals(listOf(4, 4, 2, 4), (0..3).map { (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(it) })
        // Waits until at least four rows are laid out before reading children.
        Await.until { list.childCount > 3 }
        assertEquals("Base", (list.getChildAt(0) as TextView).text.toString())
        assertTrue(list.getChildAt(1).findViewById<android.view.View>(R.id.switch_view) != null)
        // Consecutive rows do not overlap: each top is at or below the previous row's bottom.
        assertTrue((1..3).all { list.getChildAt(it).top >= list.getChildAt(it - 1).bottom })
    }

    @Test
    fun loaderRunsOneCycleAndEndsWithAFinishedRing() {
        val holder = LoadersComponentsViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        val bar = holder.itemView.findViewById<ProgressBar>(R.id.pb_auto_animation)!!
        holder.itemView.findViewById<Button>(R.id.startBtn)!!.performClick()
        // Clicking start animates the bar; the wait ends when its drawable reports finished, with
        // progress at 1080 of a maximum of 1200.
        Await.until { (bar.progressDrawable as? CircularProgressDrawable)?.finished == true }
        assertEquals(1080, bar.progress)
        assertEquals(1200, bar.max)
    }
}
