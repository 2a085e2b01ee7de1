/*
 * Robolectric tests of the notifications screens, each opened in MainActivity by putting the
 * fragment's class name in EXTRA_FRAGMENT with empty arguments. page(count) builds a canned
 * answer: item 1 is a friend-requests summary, and every later item has a friends.add button and a
 * notifications.hide action button. The tests wait with Await on adapter counts, recorded calls or
 * toasts. They check navigation through the fragment name in the next started intent, and check
 * analytics by flushing queued events into a stats.trackEvents call and searching its events
 * string.
 */
package com.vk.notifications

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.data.Analytics
import com.vk.api.base.ApiStandIn
import com.vk.bus.RxBus
import com.vk.core.util.AppContextHolder
import com.vk.friends.FriendRequestsFragment
import com.vk.lists.RecyclerPaginatedView
import com.vk.notifications.settings.NotificationsSettingsFragment
import com.vk.profile.ui.BaseProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule
    val api = ApiStandIn()

    /**
     * The prefix and postfix wrap the joined items, and count equals the number of items. For
     * example, page(3) gives the summary and then items with ids "2" and "3".
     */
    private fun page(count: Int) = (1..count).joinToString(",", "{\"response\":{\"count\":$count,\"items\":[", "]}}") {
        if (it == 1) "{\"type\":\"friend_requests\",\"count\":3,\"profile\":{\"id\":7,\"first_name\":\"Anna\",\"last_name\":\"Orlova\"}}"
        else "{\"id\":\"$it\",\"header\":\"Ivan\",\"text\":\"liked $it\",\"entity\":{\"id\":12},\"buttons\":[{\"title\":\"Add\",\"action\":" +
                "{\"type\":\"api_method\",\"data\":{\"method\":\"friends.add\",\"user_id\":12}}}],\"action_buttons\":[{\"title\":\"Hide\",\"action\":" +
                "{\"type\":\"api_method\",\"data\":{\"method\":\"notifications.hide\"}}}]}"
    }

    private fun open(fragment: Class<out Fragment>): MainActivity {
        val intent = Intent(AppContextHolder.context, MainActivity::class.java)
                .putExtra(MainActivity.EXTRA_FRAGMENT, fragment.name).putExtra(MainActivity.EXTRA_ARGS, Bundle())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
    }

    private fun calls(method: String) = api.server.calls.filter { it.method == method }

    /**
     * !! fails the test at once if the layout lacks the paginated view.
     */
    private fun list(activity: MainActivity) = activity.findViewById<RecyclerPaginatedView>(R.id.paginated_view)!!

    private fun rows(activity: MainActivity) = list(activity).recyclerView.adapter!!.itemCount

    /**
     * A holder exists only for a position that has been laid out, so the method scrolls first and
     * waits for the holder before returning its view.
     */
    private fun cell(activity: MainActivity, position: Int): View {
        val recycler = list(activity).recyclerView
        recycler.scrollToPosition(position)
        Await.until { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Removes the oldest recorded intent, so each call sees the next navigation in order.
     */
    private fun startedFragment(activity: MainActivity) = shadowOf(activity).nextStartedActivity.getStringExtra(MainActivity.EXTRA_FRAGMENT)

    @Test
    fun screenLoadsPagesAndOpensSettings() {
        api.answer("notifications.get", page(25))
        val activity = open(NotificationsFragment::class.java)
        // The test expects the first request, at offset 0, to fill 20 rows.
        Await.until { rows(activity) == 20 }
        assertEquals("0", calls("notifications.get")[0].params["offset"])
        // Scrolling to row 19, the last one loaded, makes the list ask for the next page at offset
        // 20, which brings the total to 25.
        cell(activity, 19)
        Await.until { rows(activity) == 25 }
        assertEquals("20", calls("notifications.get")[1].params["offset"])
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        // The first toolbar menu item opens the settings fragment.
        assertTrue(toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0))
        assertEquals(NotificationsSettingsFragment::class.java.name, startedFragment(activity))
    }

    @Test
    fun emptyAnswerShowsTheEmptyViewAndAnErrorTheRetry() {
        api.answer("notifications.get", "{\"response\":{\"count\":0,\"items\":[]}}")
        val activity = open(NotificationsFragment::class.java)
        Await.until { list(activity).emptyView.visibility == View.VISIBLE }

        // Clearing the recorded calls leaves only the refresh request for the count below.
        api.server.calls.clear()
        api.answer("notifications.get", "{\"error\":{\"error_code\":5,\"error_msg\":\"auth\"}}")
        NotificationsFragment.scheduleRefresh()
        Await.until { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_network) }
        // On error, the empty view is hidden and a network-error toast is shown.
        assertEquals(View.GONE, list(activity).emptyView.visibility)
        // Exactly one request was made, so the failed load is not retried on its own.
        assertEquals(1, calls("notifications.get").size)
    }

    @Test
    fun newCountersReloadTheListShowOnTopAndAreMarkedViewed() {
        api.answer("notifications.get", page(3))
        val activity = open(NotificationsFragment::class.java)
        Await.until { rows(activity) == 3 }
        api.answer("execute.getCountersAndInfo", "{\"response\":{\"counters\":{\"notifications\":4}}}")
        api.answer("notifications.markAsViewed", "{\"response\":1}")
        // Building another MainActivity triggers the counters request, whose answer reports 4 new
        // notifications.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The open list reloads, which is the second notifications.get, and gains a counters row
        // on top, going from 3 rows to 4. It also marks the notifications viewed exactly once.
        Await.until { rows(activity) == 4 && calls("notifications.markAsViewed").size == 1 }
        assertEquals(2, calls("notifications.get").size)
        // Row 0 is a plain TextView with the counters string formatted with 4.
        assertEquals(activity.getString(R.string.notifications_counters, 4), (cell(activity, 0) as TextView).text.toString())
    }

    @Test
    fun cellButtonsRunTheirActionAndShowTheDoneState() {
        api.answer("notifications.get", page(2))
        val activity = open(NotificationsFragment::class.java)
        // Row 0 is the friend-requests summary, so row 1 is the first ordinary notification.
        val view = cell(activity, 1) as NotificationView
        val button = ((view.getChildAt(1) as ViewGroup).getChildAt(0))
        // No friends.add answer is registered yet, so this click fails with a network-error toast,
        // and the button stays enabled for another try.
        button.performClick()
        Await.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast())
        assertTrue(button.isEnabled)

        api.answer("friends.add", "{\"response\":1}")
        button.performClick()
        // After a successful action, child 2 of the cell becomes visible with the done text.
        Await.until { (cell(activity, 1) as ViewGroup).getChildAt(2).visibility == View.VISIBLE }
        // The user_id of the request comes from the button's action data.
        assertEquals("12", calls("friends.add").last().params["user_id"])
        assertEquals(activity.getString(R.string.stickers_props_subscribed), ((cell(activity, 1) as ViewGroup).getChildAt(2) as TextView).text)

        api.answer("notifications.hide", "{\"response\":1}")
        // A long click opens a dialog that lists the action buttons. Item 0 is Hide, which sends
        // notifications.hide.
        assertTrue(cell(activity, 1).performLongClick())
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).listView.performItemClick(null, 0, 0)
        Await.until { calls("notifications.hide").size == 1 }
        ((cell(activity, 1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // A tap on the first child of the cell header opens the profile fragment.
        assertEquals(BaseProfileFragment::class.java.name, startedFragment(activity))

        api.answer("stats.trackEvents", "{\"response\":1}")
        Analytics.flush()
        Await.until { calls("stats.trackEvents").isNotEmpty() }
        // Button actions are expected to be logged under the main_item element.
        assertTrue(calls("stats.trackEvents")[0].params["events"]!!.contains("\"element\":\"main_item\""))
    }

    @Test
    fun cellPhotosOpenAndACellWithoutActionIsOnlyCounted() {
        // A single notification with one photo attachment and no buttons or action.
        api.answer("notifications.get", "{\"response\":{\"count\":1,\"items\":[{\"id\":\"1\",\"header\":\"Anna\",\"text\":\"posted\"," +
                "\"entity\":{\"id\":7},\"attachments\":[{\"type\":\"photo\",\"photo\":{\"id\":5,\"sizes\":[{\"url\":\"http://127.0.0.1:9/5.jpg\",\"width\":9}]}}]}]}}")
        val activity = open(NotificationsFragment::class.java)
        val view = cell(activity, 0) as ViewGroup
        // The intent checked below is the photo's, and the queue returns the oldest intent first,
        // so this cell click started nothing.
        view.performClick()
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/5.jpg")), browser)
        (((view.getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        assertEquals("http://127.0.0.1:9/5.jpg", shadowOf(activity).nextStartedActivity.dataString)

        api.answer("stats.trackEvents", "{\"response\":1}")
        Analytics.flush()
        Await.until { calls("stats.trackEvents").isNotEmpty() }
        val events = calls("stats.trackEvents")[0].params["events"]!!
        // The cell tap and the photo tap produce separate cell and attachments events.
        assertTrue(events.contains("\"element\":\"cell\"") && events.contains("\"element\":\"attachments\""))
    }

    @Test
    fun friendRequestsRowSummarisesAndOpensTheRequests() {
        api.answer("notifications.get", page(2))
        val activity = open(NotificationsFragment::class.java)
        val row = cell(activity, 0)
        // The summary names the first profile and counts the rest: a count of 3 minus the one
        // named gives "and 2 others".
        assertEquals("Anna and 2 others", row.findViewById<TextView>(R.id.text)!!.text.toString())
        row.performClick()
        assertEquals(FriendRequestsFragment::class.java.name, startedFragment(activity))
    }

    @Test
    fun ignoredSourcesAreListedAndRemoved() {
        api.answer("notifications.getIgnoredSources", "{\"response\":{\"count\":1,\"items\":[{\"id\":21,\"first_name\":\"Petr\",\"last_name\":\"Volkov\"}]}}")
        val activity = open(IgnoreSourcesNotificationsSettingsFragment::class.java)
        // The paginated list is child 1 of the fragment's root layout.
        val list = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).let { (it as ViewGroup).getChildAt(1) as RecyclerPaginatedView }
        Await.until { list.recyclerView.adapter!!.itemCount == 1 && list.recyclerView.childCount == 1 }
        val row = list.recyclerView.getChildAt(0) as ViewGroup
        assertEquals("Petr Volkov", (row.getChildAt(0) as TextView).text)
        // Subscribing before the removals lets the observer record every settings-changed event
        // that follows.
        val changed = RxBus.instance().events().ofType(NotificationsSettingsFragment.SettingsChangedEvent::class.java).test()

        // An answer of 0 leaves the row in place, and the single event counted at the end shows
        // that this answer posts none.
        api.answer("notifications.removeFromIgnored", "{\"response\":0}")
        row.getChildAt(1).performClick()
        Await.until { calls("notifications.removeFromIgnored").size == 1 }
        assertEquals(1, list.recyclerView.adapter!!.itemCount)

        api.answer("notifications.removeFromIgnored", "{\"response\":1}")
        row.getChildAt(1).performClick()
        // An answer of 1 removes the only row, so the empty view appears.
        Await.until { list.emptyView.visibility == View.VISIBLE }
        // source_id is the id of the listed source, 21.
        assertEquals("21", calls("notifications.removeFromIgnored").last().params["source_id"])
        changed.assertValueCount(1)
    }
}
