/*
 * Builds its child views in property initializers, which run in declaration order before init.
 * That is why button adds each button to the frame as it is created, and init only adds the rest.
 * Init wires the capture button, gives the friends presenter the owner id, selects the first tab
 * and the first preview size, then puts the editor pager over everything, hidden until a shot
 * arrives. Placement is put off with post to a later main-loop pass.
 */
package com.vk.cameraui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.dalsaza.lite.stubs.CameraDevice
import com.vk.cameraui.entities.CameraStoryParams
import com.vk.cameraui.utils.RXFloatAnimator
import com.vk.cameraui.widgets.MasksWrap
import com.vk.cameraui.widgets.TabsRecycler
import com.vk.cameraui.widgets.friends.BroadcastFriendsPresenter
import com.vk.cameraui.widgets.friends.BroadcastFriendsView
import com.vk.cameraui.widgets.friends.BroadcastFriendsWidget
import com.vk.f.a.CameraDebugView
import com.vk.stories.editor.photo.PhotoCameraEditorView
import com.vk.stories.view.StoriesViewPager

/**
 * The camera screen: control rows (the content tabs, the camera's debug panel), side controls, the online friends
 * row (a community's members for a community owner), the masks, and the gallery, capture and switch buttons, placed
 * by [positions] once the screen is laid out; a tap on capture goes to the [presenter]. Each shot opens the story
 * editor as a page of [editorPager].
 */
class CameraUIView(context: Context, ownerId: Int, camera: CameraDevice) : FrameLayout(context), TabsRecycler.Interceptor {
    val positions = CameraUIPositions()
    /**
     * Tabs are named from ContentType in declaration order, so a tab's position is also its
     * ContentType ordinal.
     */
    val tabs = TabsRecycler(context, ContentType.values().map { it.name }, this)
    val debugView = CameraDebugView(context, camera.previewSizes)
    val topControls: View = LinearLayout(context).apply {
        addView(tabs)
        addView(debugView)
    }
    val bottomControls: View = LinearLayout(context)
    val leftControl = View(context)
    val rightControl = View(context)
    val broadcastFriends: BroadcastFriendsView = BroadcastFriendsWidget(context)
    val masksWrap: MasksWrap? = MasksWrap(context)
    val galleryButton = button(R.string.camera_gallery)
    val captureButton = button(R.string.camera_capture)
    val switchButton = button(R.string.camera_switch)
    var presenter: CameraUIPresenter? = null
    val editors = ArrayList<PhotoCameraEditorView>()
    val editorPager = StoriesViewPager(context)

    init {
        setBackgroundColor(Color.BLACK)
        // Added before the editor pager, so these controls are drawn beneath it.
        for (view in listOf(topControls, bottomControls, leftControl, rightControl, broadcastFriends as View, masksWrap!!.masksView)) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        captureButton.setOnClickListener(ViewClickHandler(this))
        (broadcastFriends as BroadcastFriendsWidget).presenter = BroadcastFriendsPresenter(broadcastFriends).also { it.ownerId = ownerId }
        tabs.selectInitial(0)
        debugView.setTextColor(Color.WHITE)
        // The camera must report at least one preview size, since first() needs one.
        debugView.sizes().first().select()
        editorPager.visibility = View.GONE
        editorPager.setScrollDurationFactor(2.0)
        editorPager.adapter = object : PagerAdapter() {
            // The adapter uses the views in editors directly, so each page is its own key object;
            // a page's view is added to the pager when it is instantiated and removed when it is
            // destroyed.
            override fun getCount() = editors.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int) = editors[position].also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        editorPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                editorPager.lockSwipe()
                editors[position].onPageSelected(position)
            }
        })
        addView(editorPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // PositionsUpdater runs on a later main-loop pass, after the frame is attached.
        post(PositionsUpdater(this))
    }

    private fun button(text: Int) = Button(context).also {
        it.setText(text)
        // Each button joins the frame when it is created, in the order gallery, capture, switch.
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Once placed, the friends row loads. */
    fun onCameraUIShown() {
        (broadcastFriends as BroadcastFriendsWidget).presenter?.observe()?.subscribe({}, {})
    }

    /** A tapped tab becomes the bright one and picks the kind of content; the capture button fades in. */
    override fun onTabClick(position: Int) {
        presenter?.contentType = ContentType.values()[position]
        tabs.position = position
        // Rebinding every row lets both the old and the new selected tab redraw.
        tabs.adapter?.notifyDataSetChanged()
        // Each emitted value becomes the capture button's alpha, from fully clear to opaque.
        RXFloatAnimator(0f, 1f, 300).subscribe { captureButton.alpha = it }
    }

    /** The story editor with the shot, as the pager's new page; its publish button publishes the story. */
    fun openEditor(story: CameraStoryParams) {
        val editor = PhotoCameraEditorView(context)
        // The shot must carry photoParams. The file is decoded here, and the image is set on the
        // editor's next main-loop pass.
        val shot = BitmapFactory.decodeFile(story.photoParams!!.photo.path)
        editor.post { editor.setImage(shot) }
        editor.findViewById<View>(R.id.publish)!!.setOnClickListener { presenter?.publish(story) }
        editors.add(editor)
        // The adapter learns of the new page before currentItem moves to it, so the index is
        // valid.
        editorPager.adapter!!.notifyDataSetChanged()
        editorPager.visibility = View.VISIBLE
        editorPager.currentItem = editors.size - 1
        editor.onPageSelected(editors.size - 1)
    }
}
