package com.vk.avatarpicker

import android.net.Uri
import android.view.ViewGroup
import com.dalsaza.lite.MainActivity
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AvatarPickerTest {
    @Test
    fun pickAndCancelReachTheListenerSetLaterAndNoListenerDropsThem() {
        val intent = Navigator(PhotoGalleryFragment::class.java).getIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as PhotoGalleryFragment
        val cancel = ((fragment.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)
        val select = GalleryEntrySelector(PhotoGalleryFragment.GalleryCallback(fragment))
        val entry = MediaStoreEntry(3, Uri.parse("content://media/external/images/media/3"))
        cancel.performClick()
        select(entry)

        val got = ArrayList<Any>()
        fragment.selectionListener = object : SelectionListener {
            override fun onEntrySelected(entry: MediaStoreEntry) {
                got.add(entry)
            }

            override fun onCancel() {
                got.add("cancel")
            }
        }
        select(entry)
        cancel.performClick()
        assertEquals(listOf(entry, "cancel"), got)
    }
}
