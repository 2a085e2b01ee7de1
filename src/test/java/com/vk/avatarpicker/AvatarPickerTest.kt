/*
 * Runs the avatar photo pick from MainActivity into ImagePickerActivity and checks what the picker
 * returns. gallery starts the pick through ImBridgeProvider and builds the picker from the intent
 * the home activity started. It then chooses the first item of the dialog that appears and returns
 * the picker with the row container of PhotoGalleryFragment. The test seeds two images in
 * MediaStore, taps a photo row in one picker and taps the first row in a fresh one.
 */
package com.vk.avatarpicker

import android.app.Activity
import android.content.ContentValues
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.ImagePickerActivity
import com.dalsaza.lite.MainActivity
import com.vk.im.ui.bridges.ImBridgeProvider
import com.vk.navigation.ActivityLaunchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AvatarPickerTest {
    /** The avatar pick's picker, on the gallery that it opens. */
    private fun gallery(): Pair<ImagePickerActivity, ViewGroup> {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home activity's first fragment serves as the launcher, so the pick is started for a
        // result.
        ImBridgeProvider.get().media().pickPhoto(ActivityLaunchers.from(home.supportFragmentManager.fragments[0]), 38919)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Runs the gallery fragment's transaction now, so findFragmentById can find it.
        picker.supportFragmentManager.executePendingTransactions()
        val fragment = picker.supportFragmentManager.findFragmentById(android.R.id.content) as PhotoGalleryFragment
        return picker to (fragment.view as ViewGroup).getChildAt(0) as ViewGroup
    }

    @Test
    fun theAvatarPickAnswersTheTappedPhotoOrNothingOnCancel() {
        for (name in listOf("a.jpg", "b.jpg")) {
            RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, name) })
        }
        val (picker, rows) = gallery()
        // Two photo rows plus the first row, which cancels.
        assertEquals(3, rows.childCount)
        rows.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The result's file extra is the tapped row's text.
        assertEquals((rows.getChildAt(1) as TextView).text, shadowOf(picker).resultIntent.getStringExtra("file"))
        assertTrue(picker.isFinishing)

        // A fresh home and picker, so the first pick's result does not carry over.
        val (cancelled, cancelRows) = gallery()
        cancelRows.getChildAt(0).performClick()
        assertTrue(cancelled.isFinishing)
        // Cancelling finishes the picker with no result intent.
        assertNull(shadowOf(cancelled).resultIntent)
    }
}
