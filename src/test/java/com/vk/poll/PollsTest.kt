/*
 * Drives the poll attached to a feed post under Robolectric, with every API call answered by the
 * ApiStandIn rule. pollView stubs newsfeed.get with one post holding an unvoted poll and opens
 * that post. Each test then registers the answer for the next API method before clicking, because
 * the click is what sends the call. Parts of the poll view are reached by index: child 1 holds the
 * answer rows, child 2 opens the results, and child 3 is the control shown only after a vote,
 * whose click removes it.
 */
package com.vk.poll

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.vk.api.base.ApiStandIn
import com.vk.bus.RxBus
import com.vk.core.util.AppContextHolder
import com.vk.newsfeed.NewsfeedCustomFragment
import com.vk.poll.fragments.PollResultsFragment
import com.vk.polls.entities.events.PollUpdatedEvent
import com.vk.polls.ui.views.AbstractPollView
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

    /**
     * Builds the poll JSON with Tea taking votes / 3, Coffee the rest, and voted as the answer_ids
     * list. For example, poll(3, "2") gives Tea 1, Coffee 2 and answer_ids [2], while poll(0, "")
     * is an empty, unvoted poll. The rates stay 33.3 and 66.7 whatever the count.
     */
    private fun poll(votes: Int, voted: String) = "{\"id\":3,\"owner_id\":1,\"question\":\"Tea or coffee?\",\"votes\":$votes,\"answer_ids\":[$voted]," +
            "\"answers\":[{\"id\":1,\"text\":\"Tea\",\"votes\":${votes / 3},\"rate\":33.3},{\"id\":2,\"text\":\"Coffee\",\"votes\":${votes - votes / 3},\"rate\":66.7}]}"

    private fun pollView(): Pair<MainActivity, AbstractPollView> {
        api.answer("newsfeed.get", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":1,\"post_id\":2,\"text\":\"Vote\"," +
                "\"attachments\":[{\"type\":\"poll\",\"poll\":${poll(0, "")}}]}]}}")
        // Source post 1 and post 2 match the source_id and post_id of the stubbed feed item.
        val intent = NewsfeedCustomFragment.Builder("recommended").setSourcePost(1, 2, 0, null).getIntent(AppContextHolder.context)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        // The feed loads asynchronously, so the poll view is absent right after setup.
        Await.until { activity.findViewById<AbstractPollView>(R.id.poll_view) != null }
        return activity to activity.findViewById<AbstractPollView>(R.id.poll_view)!!
    }

    private fun options(view: AbstractPollView) = view.getChildAt(1) as ViewGroup

    @Test
    fun voteThenUnvoteGoThroughTheApiAndUpdateThePoll() {
        val (_, view) = pollView()
        // Subscribing before the first click lets the count cover both the vote and the unvote.
        val updates = RxBus.instance().events().ofType(PollUpdatedEvent::class.java).test()
        api.answer("polls.addVote", "{\"response\":${poll(3, "2")}}")
        // Answer row 1 is Coffee, answer id 2, so the request must carry answer_ids "2" and the
        // feed's ref.
        options(view).getChildAt(1).performClick()
        Await.until { view.getChildAt(3).visibility == View.VISIBLE }
        assertEquals("2", api.lastCall().params["answer_ids"])
        assertEquals("feed", api.lastCall().params["ref"])
        // A rate of 66.7 is shown rounded to 67, with a thin space before the percent sign.
        assertEquals("Coffee  67\u2009%", (options(view).getChildAt(1) as TextView).text.toString())
        updates.assertValueCount(1)

        api.answer("polls.deleteVote", "{\"response\":${poll(2, "")}}")
        // After the unvote the row drops back to its bare text and the control hides again.
        view.getChildAt(3).performClick()
        Await.until { view.getChildAt(3).visibility == View.GONE }
        assertEquals("polls.deleteVote", api.lastCall().method)
        assertEquals("Coffee", (options(view).getChildAt(1) as TextView).text.toString())
        updates.assertValueCount(2)
    }

    @Test
    fun failedVoteShowsAnErrorAndKeepsThePoll() {
        val (_, view) = pollView()
        // No polls.addVote answer is registered here, and the test expects the click on Tea to end
        // in the error toast with the poll left unvoted.
        options(view).getChildAt(0).performClick()
        Await.until { ShadowToast.showedToast(AppContextHolder.context.getString(R.string.error)) }
        assertEquals(View.GONE, view.getChildAt(3).visibility)
    }

    @Test
    fun resultsListEachAnswerAndTheTotalAndAnAnswerOpensItsVoters() {
        val (activity, view) = pollView()
        api.answer("polls.addVote", "{\"response\":${poll(3, "2")}}")
        options(view).getChildAt(1).performClick()
        Await.until { view.getChildAt(3).visibility == View.VISIBLE }
        // Robolectric only records started activities, so the results screen is built by hand from
        // the recorded intent.
        view.getChildAt(2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PollResultsFragment::class.java.name, intent.getStringExtra(MainActivity.EXTRA_FRAGMENT))

        val results = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        val list = results.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RecyclerView
        // Three rows: Tea, Coffee and the closing total.
        Await.until { list.childCount == 3 }
        val coffee = list.getChildAt(1)
        assertEquals("67\u2009%", coffee.findViewById<TextView>(R.id.poll_rate)!!.text.toString())
        // Only the chosen answer, Coffee, carries a start drawable; Tea has none.
        assertNotNull(coffee.findViewById<AppCompatTextView>(R.id.poll_rate)!!.compoundDrawablesRelative[0])
        assertNull(list.getChildAt(0).findViewById<AppCompatTextView>(R.id.poll_rate)!!.compoundDrawablesRelative[0])
        assertEquals("3 people voted", (list.getChildAt(2) as TextView).text.toString())

        // One voter is returned for answer 2; the voters screen opened from the Coffee row must
        // ask for that answer and show the user by full name.
        api.answer("polls.getVoters", "{\"response\":[{\"answer_id\":2,\"users\":{\"count\":1,\"items\":[{\"id\":4,\"first_name\":\"Ada\",\"last_name\":\"Gray\"}]}}]}")
        coffee.performClick()
        val voters = Robolectric.buildActivity(MainActivity::class.java, shadowOf(results).nextStartedActivity).setup().visible().get()
        Await.until { voters.findViewById<ViewGroup>(android.R.id.content)!!.findTextView("Ada Gray") }
        assertEquals("2", api.lastCall().params["answer_ids"])
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly; any stops at
     * the first hit.
     */
    private fun View.findTextView(text: String): Boolean = this is TextView && this.text.toString() == text ||
            this is ViewGroup && (0 until childCount).any { getChildAt(it).findTextView(text) }
}
