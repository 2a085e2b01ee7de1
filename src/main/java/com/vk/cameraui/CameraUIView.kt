package com.vk.cameraui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.cameraui.widgets.MasksWrap
import com.vk.cameraui.widgets.friends.BroadcastFriendsPresenter
import com.vk.cameraui.widgets.friends.BroadcastFriendsView
import com.vk.cameraui.widgets.friends.BroadcastFriendsWidget

/**
 * The camera screen: control rows, side controls, the online friends row, the masks, and the gallery, capture and
 * switch buttons, placed by [positions] once the screen is laid out; a tap on capture goes to the [presenter].
 */
class CameraUIView(context: Context, ownerId: Int) : FrameLayout(context) {
    val positions = CameraUIPositions()
    val topControls: View = LinearLayout(context)
    val bottomControls: View = LinearLayout(context)
    val leftControl = View(context)
    val rightControl = View(context)
    val broadcastFriends: BroadcastFriendsView = BroadcastFriendsWidget(context)
    val masksWrap: MasksWrap? = MasksWrap(context)
    val galleryButton = button(R.string.camera_gallery)
    val captureButton = button(R.string.camera_capture)
    val switchButton = button(R.string.camera_switch)
    var presenter: CameraUIPresenter? = null

    init {
        setBackgroundColor(Color.BLACK)
        for (view in listOf(topControls, bottomControls, leftControl, rightControl, broadcastFriends as View, masksWrap!!.masksView)) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        captureButton.setOnClickListener(ViewClickHandler(this))
        (broadcastFriends as BroadcastFriendsWidget).presenter = BroadcastFriendsPresenter(broadcastFriends).also { it.ownerId = ownerId }
        post(PositionsUpdater(this))
    }

    private fun button(text: Int) = Button(context).also {
        it.setText(text)
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Once placed, the friends row loads. */
    fun onCameraUIShown() {
        (broadcastFriends as BroadcastFriendsWidget).presenter?.observe()?.subscribe({}, {})
    }
}
