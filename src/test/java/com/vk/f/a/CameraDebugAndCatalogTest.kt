package com.vk.f.a

import android.util.Size
import com.vk.catalog.core.Catalog
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.Section
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("1920x1080", view.selected!!.name)
        assertEquals("1920x1080", view.text.toString())
    }

    @Test
    fun disposingACatalogEndsItsSubscriptions() {
        val source = PublishSubject.create<Int>()
        val catalog = object : Catalog<Section<Block>>() {
            init {
                subscriptions.add(source.subscribe())
            }
        }
        catalog.dispose()
        assertFalse(source.hasObservers())
    }
}
