package com.vk.poll

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PollAttachment
import com.vk.api.base.ApiStandIn
import com.vk.bus.RxBus
import com.vk.core.util.AppContextHolder
import com.vk.dto.polls.Poll
import com.vk.poll.adapters.PollViewerAdapter
import com.vk.poll.fragments.PollResultsFragment
import com.vk.polls.entities.events.PollUpdatedEvent
import com.vk.polls.ui.views.AbstractPollView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PollsTest {
    @get:Rule
    val api = ApiStandIn()

    private fun poll(votes: Int, voted: String) = "{\"id\":3,\"owner_id\":1,\"question\":\"Tea or coffee?\",\"votes\":$votes,\"answer_ids\":[$voted]," +
            "\"answers\":[{\"id\":1,\"text\":\"Tea\",\"votes\":${votes / 3},\"rate\":33.3},{\"id\":2,\"text\":\"Coffee\",\"votes\":${votes - votes / 3},\"rate\":66.7}]}"

    private fun pollView(): Pair<MainActivity, AbstractPollView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = PollViewerAdapter("feed").apply { setItems(listOf(PollAttachment(Poll(JSONObject(poll(0, "")))))) }
        activity.setContentView(list)
        Await.until { list.childCount == 1 }
        return activity to list.getChildAt(0).findViewById<AbstractPollView>(R.id.poll_view)!!
    }

    private fun options(view: AbstractPollView) = view.getChildAt(1) as ViewGroup

    @Test
    fun voteThenUnvoteGoThroughTheApiAndUpdateThePoll() {
        val (_, view) = pollView()
        val updates = RxBus.instance().events().ofType(PollUpdatedEvent::class.java).test()
        api.answer("polls.addVote", "{\"response\":${poll(3, "2")}}")
        options(view).getChildAt(1).performClick()
        Await.until { view.getChildAt(3).visibility == View.VISIBLE }
        assertEquals("2", api.lastCall().params["answer_ids"])
        assertEquals("feed", api.lastCall().params["ref"])
        assertEquals("Coffee  67\u2009%", (options(view).getChildAt(1) as TextView).text.toString())
        updates.assertValueCount(1)

        api.answer("polls.deleteVote", "{\"response\":${poll(2, "")}}")
        view.getChildAt(3).performClick()
        Await.until { view.getChildAt(3).visibility == View.GONE }
        assertEquals("polls.deleteVote", api.lastCall().method)
        assertEquals("Coffee", (options(view).getChildAt(1) as TextView).text.toString())
        updates.assertValueCount(2)
    }

    @Test
    fun failedVoteShowsAnErrorAndKeepsThePoll() {
        val (_, view) = pollView()
        options(view).getChildAt(0).performClick()
        Await.until { ShadowToast.showedToast(AppContextHolder.context.getString(R.string.error)) }
        assertEquals(View.GONE, view.getChildAt(3).visibility)
    }

    @Test
    fun resultsListEachAnswerAndTheTotal() {
        val (activity, view) = pollView()
        view.currentPoll = Poll(JSONObject(poll(3, "2")))
        view.getChildAt(2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PollResultsFragment::class.java.name, intent.getStringExtra(MainActivity.EXTRA_FRAGMENT))

        val results = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val list = results.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RecyclerView
        Await.until { list.childCount == 3 }
        val coffee = list.getChildAt(1)
        assertEquals("67\u2009%", coffee.findViewById<TextView>(R.id.poll_rate)!!.text.toString())
        assertNotNull(coffee.findViewById<AppCompatTextView>(R.id.poll_rate)!!.compoundDrawablesRelative[0])
        assertNull(list.getChildAt(0).findViewById<AppCompatTextView>(R.id.poll_rate)!!.compoundDrawablesRelative[0])
        assertEquals("3 people voted", (list.getChildAt(2) as TextView).text.toString())
    }
}
