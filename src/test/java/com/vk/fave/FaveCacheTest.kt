package com.vk.fave

import com.dalsaza.lite.Await
import com.vk.api.base.ApiStandIn
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.notifications.NotificationListener
import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaveCacheTest {
    @get:Rule
    val api = ApiStandIn()

    private val heard = ArrayList<Pair<Int, Any?>>()
    private val listener = NotificationListener<Any?> { id, _, value -> heard.add(id to value) }

    private fun cached(type: FaveType?, offset: Int, count: Int) = FaveController.loadCached(type, offset, count).blockingFirst().items

    @Test
    fun cacheKeepsItemsByTypeNewestFirstInPages() {
        val context = AppContextHolder.context
        for (i in 1..5) {
            val type = if (i % 2 == 0) FaveType.VIDEO else FaveType.POST
            FaveController.putToCache(context, "item$i", type, FaveItem(type.getServerName(), false, i.toLong(), listOf(FaveTag(i, "tag")), FavePage(i, "Page $i", true)))
        }
        assertEquals(listOf(5, 3, 1), cached(FaveType.POST, 0, 10).map { (it.content as FavePage).id })
        assertEquals(listOf(3), cached(FaveType.POST, 1, 1).map { (it.content as FavePage).id })
        assertEquals(5, cached(null, 0, 10).size)
        assertEquals("tag", cached(FaveType.VIDEO, 0, 1)[0].tags[0].name)
    }

    @Test
    fun toggleKeepsTheCacheAndPostsTheNewState() {
        NotificationCenter.getInstance().addListener(1208, listener)
        NotificationCenter.getInstance().addListener(1209, listener)
        val page = FavePage(-5, "Club", false)
        api.answer("fave.addPage", "{\"response\":1}").answer("fave.removePage", "{\"response\":1}")
        FaveController.toggleFave(AppContextHolder.context, page, FaveMetaInfo(ref = "feed"))
        Await.until { heard.size == 1 }
        assertEquals(1208, heard[0].first)
        assertEquals("5", api.lastCall().params["group_id"])
        assertEquals(listOf(-5), cached(FaveType.PAGE, 0, 10).map { (it.content as FavePage).id })

        FaveController.toggleFave(AppContextHolder.context, heard[0].second as FavePage, FaveMetaInfo())
        Await.until { heard.size == 2 }
        assertEquals(1209, heard[1].first)
        assertEquals("fave.removePage", api.lastCall().method)
        assertEquals(0, cached(FaveType.PAGE, 0, 10).size)
        NotificationCenter.getInstance().removeListener(listener)
    }

    @Test
    fun removingATagRunsTheCallbackOrPostsTheFailure() {
        NotificationCenter.getInstance().addListener(1200, listener)
        var removed = 0
        api.answer("fave.removeTag", "{\"response\":1}")
        FaveController.removeTag(3, { removed++ })
        Await.until { removed == 1 }
        api.answer("fave.removeTag", "{\"response\":0}")
        FaveController.removeTag(3, { removed++ })
        Await.until { heard.size == 1 }
        api.answer("fave.removeTag", "{\"error\":{\"error_code\":15}}")
        FaveController.removeTag(3, { removed++ })
        Await.until { heard.size == 2 }
        assertEquals(1, removed)
        assertEquals(1200, heard[0].first)
        NotificationCenter.getInstance().removeListener(listener)
    }
}
