/*
 * Drives the bookmarks screen and the feed through MainActivity, with API answers from the api
 * rule and items in the fave cache. put() writes page items straight into the cache, and
 * bookmarks() opens FaveFragment for one type. The title and tags helpers reach into list rows by
 * child index, so they rely on the row layout: title first, tag container second. Await.until
 * polls until asynchronous loads and API answers show up in the views.
 */
package com.vk.fave

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.dalsaza.lite.R
import com.vk.api.base.ApiStandIn
import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.navigation.Navigator
import com.vk.newsfeed.NewsfeedCustomFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FaveCacheTest {
    @get:Rule
    val api = ApiStandIn()

    private fun cached(type: FaveType?) = FaveController.loadCached(type, 0, 100).blockingFirst().items

    private fun put(i: Int, type: FaveType, vararg tags: FaveTag) = FaveController.putToCache(AppContextHolder.context, "page$i", type,
            FaveItem(type.getServerName(), false, i.toLong(), tags.toList(), FavePage(i, "Page $i", true)))

    private fun bookmarks(type: String?): RecyclerView {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Navigator(FaveFragment::class.java, Bundle().apply { putString("type", type) })
                .getIntent(AppContextHolder.context)).setup().visible().get()
        // The screen's root is the first child of the content view, and the bookmark list is that
        // root's second child.
        return (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
    }

    private fun RecyclerView.title(position: Int) = ((getChildAt(position) as ViewGroup).getChildAt(0) as TextView).text.toString()

    private fun RecyclerView.tags(position: Int) = (getChildAt(position) as ViewGroup).getChildAt(1) as ViewGroup

    @Test
    fun bookmarksScreenPagesTheCachedItemsOfItsTypeNewestFirst() {
        // Every fifth item is a video, which leaves 24 posts among the 30 items.
        for (i in 1..30) put(i, if (i % 5 == 0) FaveType.VIDEO else FaveType.POST)
        val list = bookmarks("post")
        // The first page holds 20 posts, newest first. Page 30 is a video, so Page 29 leads.
        Await.until { list.adapter!!.itemCount == 20 }
        assertEquals("Page 29", list.title(0))
        assertEquals("Page 28", list.title(1))
        // Scrolling past the end loads the next page, which brings the remaining 4 posts for 24 in
        // all.
        list.scrollBy(0, list.computeVerticalScrollRange())
        Await.until { list.adapter!!.itemCount == 24 }
    }

    @Test
    fun longPressOnAFeedPostBookmarksItAndTakesTheBookmarkBack() {
        api.answer("newsfeed.get", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":-5,\"post_id\":1,\"text\":\"Meetup\"}]}}")
        api.answer("fave.addPost", "{\"response\":1}").answer("fave.removePost", "{\"response\":1}")
        val feed = Robolectric.buildActivity(MainActivity::class.java, NewsfeedCustomFragment.Builder("recommended").setSourcePost(-5, 1, 0, null)
                .getIntent(AppContextHolder.context)).setup().visible().get().findViewById<RecyclerView>(R.id.entries_list)!!
        Await.until { feed.childCount == 1 }
        // A long press bookmarks the post through fave.addPost, sending the post's owner and feed
        // as ref, and the row text gains a leading marker.
        feed.getChildAt(0).performLongClick()
        Await.until { (feed.getChildAt(0) as TextView).text.toString() == "\u2605 Meetup" }
        assertEquals("-5", api.lastCall().params["owner_id"])
        assertEquals("feed", api.lastCall().params["ref"])
        val list = bookmarks(null)
        Await.until { list.childCount == 1 }
        assertEquals("Meetup", list.title(0))

        // A second long press on the same row removes the bookmark with fave.removePost. That
        // empties both the open bookmark list and the cache and restores the plain row text.
        feed.getChildAt(0).performLongClick()
        Await.until { list.adapter!!.itemCount == 0 }
        assertEquals("fave.removePost", api.lastCall().method)
        assertEquals("Meetup", (feed.getChildAt(0) as TextView).text.toString())
        assertEquals(0, cached(null).size)
    }

    @Test
    fun tappingATagRemovesItOrShowsTheFailure() {
        put(1, FaveType.PAGE, FaveTag(3, "trips"), FaveTag(4, "later"))
        val list = bookmarks(null)
        Await.until { list.childCount == 1 }
        // A removeTag answer of 0 counts as a failure and shows a toast, and the next tap hits the
        // same first tag again.
        api.answer("fave.removeTag", "{\"response\":0}")
        list.tags(0).getChildAt(0).performClick()
        Await.until { ShadowToast.getLatestToast() != null }
        api.answer("fave.removeTag", "{\"response\":1}")
        list.tags(0).getChildAt(0).performClick()
        // After a successful answer, the tapped tag with id 3 leaves both the row and the cache,
        // and the remaining tag is shown with a hash prefix.
        Await.until { list.tags(0).childCount == 1 }
        assertEquals("3", api.lastCall().params["id"])
        assertEquals("#later", (list.tags(0).getChildAt(0) as TextView).text.toString())
        assertEquals(listOf("later"), cached(FaveType.PAGE)[0].tags.map { it.name })
    }
}
