/*
 * Runs the music screens inside MainActivity, with the api rule answering each audio method, and
 * checks what the screens show and which requests they send. open() turns a Navigator into an
 * intent from a started home activity. texts() collects every TextView's text depth first, and
 * find() returns the first view of a type that passes a filter, also depth first. RecyclerViews
 * are measured and laid out by hand at 1000×1000 before their rows are read. The calls recorded on
 * api.server are searched to check request parameters.
 */
package com.vk.music

import android.app.Activity
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.dalsaza.lite.Await
import com.dalsaza.lite.MainActivity
import com.vk.api.base.ApiStandIn
import com.vk.core.serialize.Serializer
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.artists.MusicArtistFragment
import com.vk.music.artists.MusicArtistHeaderContainer
import com.vk.music.artists.list.MusicCatalogCustomImagesBlockFragment
import com.vk.music.engine.Music
import com.vk.music.engine.events.PlaylistFollowChanged
import com.vk.music.engine.playlist.PlaylistModelData
import com.vk.music.player.AudioPlayer
import com.vk.music.playlist.PlaylistsFragment
import com.vk.music.playlist.modern.MusicPlaylistFragment
import com.vk.music.stats.MusicStatsRefer
import com.vk.music.view.ThumbsImageView
import com.vk.navigation.Navigator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    @get:Rule
    val api = ApiStandIn()

    /**
     * A Navigator needs a started activity to build its intent. The second MainActivity holds the
     * screen under test.
     */
    private fun open(navigator: Navigator): MainActivity {
        val home = Robolectric.setupActivity(MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, navigator.getIntent(home)).setup().get()
    }

    /**
     * Buttons and edit fields count too, since they are TextViews, and texts come in view order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A view is tested before its children, and among the children the first match wins. The
     * result is the earliest match in depth-first order, or null if there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>, accept: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && accept(type.cast(view)) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, accept) }.firstOrNull()
        else -> null
    }

    private fun artist(id: String, name: String) = Artist(JSONObject().put("id", id).put("name", name))

    @Test
    fun playlistScreenFollowsThenUnfollowsThroughTheModelAndTheBus() {
        api.answer("audio.getPlaylistById", """{"response":{"id":12,"owner_id":-20,"title":"Evening jazz"}}""")
            .answer("audio.followPlaylist", """{"response":{"owner_id":1,"playlist_id":301}}""")
            .answer("audio.deletePlaylist", """{"response":1}""")
            .answer("audio.get", """{"response":{"count":1,"items":[{"artist":"Mira Sol","title":"Harbour"}]}}""")
        // Subscribing before the screen opens records every event from the bus, including both
        // follow changes.
        val events = Music.events().test()
        val activity = open(MusicPlaylistFragment.Builder(Playlist(12, -20, null, null), MusicStatsRefer("test")))
        val root = activity.window.decorView
        Await.until { texts(root).contains("Evening jazz") }
        val follow = find(root, Button::class.java)!!
        assertEquals("Follow", follow.text.toString())
        val tracks = find(root, RecyclerView::class.java)!!
        // An unsized RecyclerView lays out no rows, so a manual 1000×1000 layout creates the rows
        // that texts() reads.
        tracks.measure(0, 0); tracks.layout(0, 0, 1000, 1000)
        Await.until { texts(tracks).contains("Mira Sol – Harbour") }

        follow.performClick()
        Await.until { follow.text.toString() == "Unfollow" }
        // Follow sends the playlist's owner_id -20. Unfollow then deletes by playlist_id 301,
        // which the follow answer returned.
        assertEquals("-20", api.server.calls.last { it.method == "audio.followPlaylist" }.params["owner_id"])
        follow.performClick()
        Await.until { follow.text.toString() == "Follow" }
        assertEquals("301", api.server.calls.last { it.method == "audio.deletePlaylist" }.params["playlist_id"])
        // One PlaylistFollowChanged comes per click, first followed and then not.
        assertEquals(listOf(true, false), events.values().map { (it as PlaylistFollowChanged).followed })
    }

    @Test
    fun aFailedFollowTellsTheScreenAndLetsTheUserTryAgain() {
        // audio.followPlaylist has no answer yet, so the first follow fails, a toast appears and
        // the button stays on Follow.
        api.answer("audio.getPlaylistById", """{"response":{"id":12,"owner_id":-20,"title":"Evening jazz"}}""")
        val activity = open(MusicPlaylistFragment.Builder(Playlist(12, -20, null, null), MusicStatsRefer("test")))
        val root = activity.window.decorView
        Await.until { texts(root).contains("Evening jazz") }
        val follow = find(root, Button::class.java)!!
        follow.performClick()
        Await.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Follow", follow.text.toString())
        api.answer("audio.followPlaylist", """{"response":{"owner_id":1,"playlist_id":301}}""")
        // A tap while the failed request is still being wound up is dropped: tap again until one goes out.
        Await.until { if (api.server.calls.count { it.method == "audio.followPlaylist" } < 2) follow.performClick(); follow.text.toString() == "Unfollow" }
    }

    @Test
    fun aBlockedPlaylistShowsWhyWithItsLinkButton() {
        api.answer("audio.getPlaylistById", """{"response":{"id":12,"owner_id":-20,"title":"Gone",
            "restriction":{"title":"Not available","text":"Blocked in your region","button":{"title":"More","url":"https://vk.com/support"}}}}""")
        val root = open(MusicPlaylistFragment.Builder(Playlist(12, -20, null, null), MusicStatsRefer("test"))).window.decorView
        Await.until { texts(root).contains("Blocked in your region") }
        assertTrue(texts(root).containsAll(listOf("Not available", "More")))
    }

    @Test
    fun modelDataKeepsItsTracksAndARecreatedScreenShowsItsRestoredPlaylist() {
        // A track with one artist inside PlaylistModelData must survive a Serializer round trip,
        // keeping its artist list and offset 3.
        val track = MusicTrack("/music/a.mp3").apply { artists.add(artist("a1", "Ann")) }
        val data = PlaylistModelData(Playlist(5, 1, "k", "Mine"), 2, "n", true, 1, 3, "x", arrayListOf(track))
        val copy = Serializer.unmarshall<PlaylistModelData>(Serializer.marshall(data), javaClass.classLoader)
        assertEquals("Ann", copy.tracks!![0].artists[0].name)
        assertEquals(3, copy.offset)

        api.answer("audio.getPlaylistById", """{"response":{"id":12,"owner_id":-20,"title":"Evening jazz","photo":{"photo_300":"c.jpg"}}}""")
            .answer("audio.followPlaylist", """{"response":{"owner_id":1,"playlist_id":301}}""")
        val home = Robolectric.setupActivity(MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            MusicPlaylistFragment.Builder(Playlist(12, -20, null, null), MusicStatsRefer("test")).getIntent(home)).setup()
        // The button is read through controller.get() each time, because recreate() replaces the
        // activity and its views.
        val follow = { find(controller.get().window.decorView, Button::class.java)?.text.toString() }
        Await.until { follow() == "Follow" }
        // Once a playlist with a photo is shown, the thumbs view must have a controller.
        assertTrue(find(controller.get().window.decorView, ThumbsImageView::class.java)!!.controller != null)
        find(controller.get().window.decorView, Button::class.java)!!.performClick()
        Await.until { follow() == "Unfollow" }
        // The load count is taken before recreate(). An equal count afterwards shows that the
        // title and Unfollow came back without another audio.getPlaylistById.
        val loads = api.server.calls.count { it.method == "audio.getPlaylistById" }
        controller.recreate()
        Await.until { texts(controller.get().window.decorView).contains("Evening jazz") && follow() == "Unfollow" }
        assertEquals(loads, api.server.calls.count { it.method == "audio.getPlaylistById" })
    }

    @Test
    fun artistPageShowsTheArtistAndItsSectionsAndPlaysATrack() {
        // There are three sections: the artist with two genres, an album list, and two tracks. The
        // genres must read "Jazz, Soul".
        api.answer("audio.getArtistSections", """{"response":{"sections":[{"type":"artist",
            "artist":{"id":"a7","name":"The Quiet Hours","genres":[{"name":"Jazz"},{"name":"Soul"}]}},
            {"type":"playlists","title":"Albums","playlists":[{"id":12,"owner_id":-20,"title":"Evening jazz"}]},
            {"type":"audios","title":"Popular","audios":[{"artist":"Ann","title":"One"},{"artist":"Ann","title":"Two"}]}]}}""")
        val activity = open(MusicArtistFragment.Builder("a7"))
        val root = activity.window.decorView
        Await.until { texts(root).containsAll(listOf("Jazz, Soul", "Albums", "Evening jazz", "Popular", "Ann – Two")) }
        assertEquals("a7", api.lastCall().params["artist_id"])
        // The header play button must make this artist the artist of the player's playing item.
        root.findViewById<View>(com.dalsaza.lite.R.id.artist_header_play)!!.performClick()
        assertEquals("The Quiet Hours", AudioPlayer.playing!!.artist!!.name)
        // The section container's children in order are the Albums title, the album, the Popular
        // title, then One and Two. That puts child 4 on the second track and child 1 on the album.
        val rows = find(root, LinearLayout::class.java) { texts(it).firstOrNull() == "Albums" }!!
        val header = find(root, MusicArtistHeaderContainer::class.java)!!
        val headerAt = IntArray(2).also { header.getLocationOnScreen(it) }
        val rowAt = IntArray(2).also { rows.getChildAt(0).getLocationOnScreen(it) }
        // Screen positions show that the first section row starts below the header instead of
        // under it.
        assertTrue("the first row sits below the header", header.height > 0 && rowAt[1] >= headerAt[1] + header.height)
        rows.getChildAt(4).performClick()
        assertEquals("Two", AudioPlayer.track!!.title)
        // Playing a track from a section plays that section, so the playing title is "Popular".
        assertEquals("Popular", AudioPlayer.playing!!.title)
        rows.getChildAt(1).performClick()
        assertEquals(12, Shadows.shadowOf(activity).nextStartedActivity.getBundleExtra(MainActivity.EXTRA_ARGS)!!.getParcelable<Playlist>("playlist")!!.id)
    }

    @Test
    fun aTrackRowOpensItsArtistOrTheChooserForSeveral() {
        // The first track has one main artist, and the second has two.
        api.answer("audio.getPlaylistById", """{"response":{"id":12,"owner_id":-20,"title":"Evening jazz"}}""")
            .answer("audio.get", """{"response":{"count":2,"items":[{"artist":"Ann","title":"Solo","main_artists":[{"id":"a1","name":"Ann"}]},
                {"artist":"Ann, Bob","title":"Duet","main_artists":[{"id":"a1","name":"Ann"},{"id":"a2","name":"Bob"}]}]}}""")
        val activity = open(MusicPlaylistFragment.Builder(Playlist(12, -20, null, null), MusicStatsRefer("test")))
        Await.until { find(activity.window.decorView, RecyclerView::class.java) != null }
        val tracks = find(activity.window.decorView, RecyclerView::class.java)!!
        tracks.measure(0, 0); tracks.layout(0, 0, 1000, 1000)
        Await.until { texts(tracks).contains("Ann, Bob – Duet") }
        // A track with a single artist opens that artist's page directly, with artist_id a1.
        tracks.getChildAt(0).performClick()
        assertEquals("a1", Shadows.shadowOf(activity).nextStartedActivity.getBundleExtra(MainActivity.EXTRA_ARGS)!!.getString("artist_id"))

        tracks.getChildAt(1).performClick()
        // The chooser is a bottom sheet shown through a fragment transaction, so the looper is
        // idled before looking it up. single() fails if there is none or more than one.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().single()
        val list = find(sheet.dialog!!.window!!.decorView, RecyclerView::class.java)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(listOf("Ann", "Bob"), texts(list))
        list.getChildAt(1).performClick()
        assertEquals("a2", Shadows.shadowOf(activity).nextStartedActivity.getBundleExtra(MainActivity.EXTRA_ARGS)!!.getString("artist_id"))
    }

    @Test
    fun myPlaylistsOpenTheOriginalOrReturnThePickedOneAndFilter() {
        // The first item is a copy whose original is playlist 9 of owner -20. The second has no
        // original.
        api.answer("audio.getPlaylists", """{"response":{"count":2,"items":[{"id":12,"owner_id":1,"title":"Copy",
            "original":{"owner_id":-20,"playlist_id":9}},{"id":13,"owner_id":1,"title":"Road trip"}]}}""")
        val args = android.os.Bundle().apply { putBoolean("pick", true) }
        var activity: Activity = open(Navigator(PlaylistsFragment::class.java))
        var list = find(activity.window.decorView, RecyclerView::class.java)!!
        Await.until { list.childCount == 2 }
        // Outside pick mode, a click opens the original, id 9, instead of the copy, id 12.
        list.getChildAt(0).performClick()
        val opened = Shadows.shadowOf(activity).nextStartedActivity.getBundleExtra(MainActivity.EXTRA_ARGS)!!
        assertEquals(9, opened.getParcelable<Playlist>("playlist")!!.id)

        // Spinner position 2 must reach the request as filter "2".
        find(activity.window.decorView, Spinner::class.java)!!.setSelection(2)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Await.until { api.lastCall().params["filter"] == "2" }

        // With pick set, a click returns the playlist as the result and finishes, instead of
        // opening the playlist.
        activity = open(Navigator(PlaylistsFragment::class.java, args))
        list = find(activity.window.decorView, RecyclerView::class.java)!!
        Await.until { list.childCount == 2 }
        list.getChildAt(1).performClick()
        assertEquals(13, Shadows.shadowOf(activity).resultIntent.getParcelableExtra<Playlist>("result")!!.id)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun myPlaylistsReloadWhenAPlaylistIsFollowedOrANewOneIsCreatedWithItsTitle() {
        api.answer("audio.getPlaylists", """{"response":{"count":1,"items":[{"id":13,"owner_id":1,"title":"Road trip"}]}}""")
            .answer("audio.getPlaylistById", """{"response":{"id":12,"owner_id":-20,"title":"Evening jazz"}}""")
            .answer("audio.followPlaylist", """{"response":{"owner_id":1,"playlist_id":301}}""")
            .answer("audio.createPlaylist", """{"response":{"id":30,"owner_id":1,"title":"Rainy days"}}""")
        val mine = open(Navigator(PlaylistsFragment::class.java))
        Await.until { texts(mine.window.decorView).contains("Road trip") }
        // Changing the answer now means the next reload of the list shows the followed playlist.
        api.answer("audio.getPlaylists", """{"response":{"count":1,"items":[{"id":301,"owner_id":1,"title":"Evening jazz"}]}}""")
        val playlist = open(MusicPlaylistFragment.Builder(Playlist(12, -20, null, null), MusicStatsRefer("test")))
        Await.until { find(playlist.window.decorView, Button::class.java)?.text.toString() == "Follow" }
        find(playlist.window.decorView, Button::class.java)!!.performClick()
        // The list screen, still open behind, must reload on the follow without being touched.
        Await.until { texts(mine.window.decorView).contains("Evening jazz") }
        api.answer("audio.getPlaylists", """{"response":{"count":1,"items":[{"id":30,"owner_id":1,"title":"Rainy days"}]}}""")

        // create_playlist starts a form screen, whose Button submits the title typed in its
        // EditText.
        mine.findViewById<View>(com.dalsaza.lite.R.id.create_playlist)!!.performClick()
        val form = Robolectric.buildActivity(MainActivity::class.java, Shadows.shadowOf(mine).nextStartedActivity).setup().get()
        find(form.window.decorView, EditText::class.java)!!.setText("Rainy days")
        find(form.window.decorView, Button::class.java)!!.performClick()
        Await.until { form.isFinishing }
        // single() also checks that exactly one create request went out.
        assertEquals("Rainy days", api.server.calls.single { it.method == "audio.createPlaylist" }.params["title"])
        Await.until { texts(mine.window.decorView).contains("Rainy days") }
    }

    @Test
    fun catalogBlockShowsItsItemsUnderItsTitle() {
        // The block id comes from the Builder, and the title set on it must be shown along with
        // the items.
        api.answer("audio.getCatalogBlockById", """{"response":{"items":[{"title":"New this week"},{"title":"Jazz classics"}]}}""")
        val root = open(MusicCatalogCustomImagesBlockFragment.Builder("b1").setTitle("Top")).window.decorView
        Await.until { texts(root).contains("Jazz classics") }
        assertEquals("b1", api.lastCall().params["block_id"])
        assertTrue(texts(root).contains("Top"))
    }
}
