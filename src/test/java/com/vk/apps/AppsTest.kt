/*
 * Opens the apps catalogue screen in MainActivity with a catalogue answer read from stubs/data and
 * checks the rows it renders. open answers apps.getCatalog, starts the activity through a
 * Navigator intent for AppsFragment and waits for four child views. rows then reads each child as
 * a TextView. The header row depends on the last known location set on the shadow LocationManager
 * before the screen opens.
 */
package com.vk.apps

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.vk.api.base.ApiStandIn
import com.vk.navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppsTest {
    @get:Rule
    val api = ApiStandIn()

    private fun open(): RecyclerView {
        // The path is relative to the directory the tests run in.
        api.answer("apps.getCatalog", File("stubs/data/apps.getCatalog.json").readText())
        val intent = Navigator(AppsFragment::class.java).getIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(android.R.id.list)!!
        // Four rows: the header plus the three apps of the catalogue file.
        Await.until { list.childCount == 4 }
        return list
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun catalogueShowsTheUsersPlaceOverAFullRowAndTheAppsTwoToARow() {
        val location = Location(LocationManager.PASSIVE_PROVIDER).apply {
            latitude = 59.9
            longitude = 30.3
        }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Set before open so the header can use it.
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location)
        val list = open()
        // Coordinates are printed with four decimals, so 59.9 shows as 59.9000.
        assertEquals(listOf("Near 59.9000, 30.3000", "Word Puzzle", "Farm Story (installed)", "Chess Club (installed)"), rows(list))
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        // The header takes both spans of the grid, a full row, and each app takes one, so apps sit
        // two to a row.
        assertEquals(listOf(2, 1, 1, 1), (0..3).map { spans.getSpanSize(it) })
    }

    @Test
    fun withoutALocationTheHeaderSaysSoAndClearingEmptiesTheList() {
        val list = open()
        assertEquals("Location unknown", rows(list)[0])
        (list.adapter as AppsAdapter).clear()
        assertEquals(0, list.adapter!!.itemCount)
    }
}
