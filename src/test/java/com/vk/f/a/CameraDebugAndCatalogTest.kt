/*
 * Checks that clicking CameraDebugView opens a list of its sizes, and that picking one selects
 * that size and shows it.
 */
package com.vk.f.a

import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CameraDebugAndCatalogTest {
    @Test
    fun tappedSizeOfThePickerIsSelected() {
        val view = CameraDebugView(RuntimeEnvironment.getApplication(), listOf(Size(1280, 720), Size(1920, 1080)))
        view.performClick()
        // Index 1 picks the second size, so both the name and the text read 1920x1080.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("1920x1080", view.selected!!.name)
        assertEquals("1920x1080", view.text.toString())
    }
}
