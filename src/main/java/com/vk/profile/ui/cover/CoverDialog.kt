/*
 * Shows a community cover fullscreen by laying a root layout over the activity content, holding a
 * fullscreen CoverViewPager with a blackout strip above it. The constructor pauses the page's
 * pager, moves the content and placeholder views into the dialog container, then runs the
 * animator's hide animation before starting fullscreen playback. dismiss() runs the reverse show
 * animation, or just fades out when there is no cover model, and finishDismiss() returns the views
 * to their recorded parents. finishDismiss() also releases the playback, headset, orientation and
 * validator state taken in the constructor. Size changes of the content anchor schedule a delayed
 * relayout task.
 */
package com.vk.profile.ui.cover

import android.animation.Animator
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.vk.core.util.ContextExt
import com.vk.extensions.ViewExt
import com.vk.music.notifications.headset.HeadsetNotificationManager
import com.vk.navigation.Dismissed
import com.vk.profile.analytics.LiveCoversTracker
import com.vk.profile.data.cover.model.CommunityCoverModel
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.dalsaza.lite.audio.utils.WakeLockEx
import com.dalsaza.lite.media.AutoPlayInstanceHolder
import com.dalsaza.lite.utils.OrientationListener

import java.lang.ref.WeakReference

/**
 * contentView and placeholderView are reparented into the dialog while it is open and handed back
 * by finishDismiss; old is the page's own pager, which the animator animates against.
 */
class CoverDialog(old: CoverViewPager, private val activity: Activity, val contentView: View?, val presenter: CommunityPresenter, val placeholderView: View?) : View.OnLayoutChangeListener, Dismissed {
    private val context: Activity = activity

    // The page's own pager is only held weakly
    private val oldPagerRef: WeakReference<CoverViewPager> = WeakReference(old)

    val animator: CoverDialogAnimator
        get

    /**
     * Recorded when contentView is moved into the dialog; stays null if it was never moved, so
     * finishDismiss then has nowhere to re-add it.
     */
    var contentParent: ViewGroup? = null

    var placeholderParent: ViewGroup? = null

    val contentAnchor: View

    /**
     * Refreshed from BaseProfileFragment.topOffset on every root layout pass; on API 21+ it sizes
     * the blackout view, below that it becomes the root's top padding.
     */
    var blackoutHeight: Int = 0

    var statusBarHeight: Int = 0

    private val rootLayout: FrameLayout

    private var handler: Handler

    private val blackoutColor: Int

    private val blackoutPaint: Paint

    private var blackoutView: View? = null

    private val originalOrientation: Int

    val orientationListener: OrientationListener

    private val wakeLock: WakeLockEx

    val coverModel: CommunityCoverModel?
        get() = presenter.getCoverModel()

    /**
     * Returns null once the weak reference is cleared; the show-animation callback in dismiss then
     * finishes straight away.
     */
    val pagerView: CoverViewPager?
        get() = oldPagerRef.get()

    // Fullscreen pager shown inside the dialog
    val pager: CoverViewPager

    val pagerContainer: FrameLayout

    /**
     * Whether playback validator 2 was enabled before the dialog forced it on, so finishDismiss
     * can put it back.
     */
    private val restoreFlag: Boolean

    /**
     * Last anchor size seen by onLayoutChange, so relayout runs only when the size really changes.
     */
    private var lastMeasuredHeight: Int = 0
    private var lastMeasuredWidth: Int = 0

    init {
        // The cover model, the parallax and the page's pager must all be non-null here, since each
        // is dereferenced with !!.
        this.animator = CoverDialogAnimator(this, pagerView!!, presenter.getParallax()!!)
        this.pager = CoverViewPager(context).apply {
            setOrUpdateModel(this@CoverDialog.coverModel)
            setFullScreen(true)
        }
        this.pagerContainer = FrameLayout(context)
        rootLayout = CoverDialogRootLayout(this, context).apply {
            this@CoverDialog.blackoutHeight = BaseProfileFragment.topOffset
            this@CoverDialog.statusBarHeight = ViewExt.getStatusBarHeight(context)
            ViewExt.addLayoutCallback(this) {
                this@CoverDialog.blackoutHeight = BaseProfileFragment.topOffset
                this@CoverDialog.statusBarHeight = ViewExt.getStatusBarHeight(context)
                // Below API 21 the blackout view is not added, so the layout is padded instead
                setPadding(0, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 0 else this@CoverDialog.blackoutHeight, 0, 0)
            }
        }
        this.handler = Handler()
        // The paint starts with this color, alpha included; setBlackoutAlpha later changes only
        // its alpha.
        this.blackoutColor = ContextExt.getColorCompat(context, 2131099899)
        val paint = Paint()
        paint.color = this.blackoutColor
        this.blackoutPaint = paint
        this.orientationListener = OrientationListener(activity)
        this.restoreFlag = coverModel!!.getPlaybackValidators().isEnabled(2)
        // Headset playback stays paused and locked until finishDismiss calls unlock.
        HeadsetNotificationManager.pausePlayback()
        HeadsetNotificationManager.lock()
        this.wakeLock = WakeLockEx(context, CoverDialog::class.java.name)
        coverModel?.getPlaybackValidators()?.setEnabled(2, true)
        presenter.getParallax()?.setLocked(true)
        coverModel?.prepareFullscreen()
        coverModel?.onOpen(context)
        // The activity's orientation is read before the listener starts.
        this.originalOrientation = activity.requestedOrientation
        this.orientationListener.enable()
        this.orientationListener.start()
        this.pagerContainer.addView(this.pager)
        rootLayout.addView(this.pagerContainer)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.blackoutView = object : View(context) {
                val blackoutColor: Int = ContextExt.getColorCompat(this.context, 2131099717)

                override fun onDraw(canvas: Canvas) {
                    super.onDraw(canvas)
                    canvas.drawPaint(blackoutPaint)
                }

                override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    // The height is forced to exactly blackoutHeight whatever the parent offers,
                    // so the strip covers only the top offset.
                    setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(blackoutHeight, View.MeasureSpec.EXACTLY))
                }
            }
            rootLayout.addView(this.blackoutView)
            this.animator.setDecorView(this.blackoutView)
        }
        // The activity's content view is the anchor that the animator positions against and whose
        // size changes trigger relayout.
        this.contentAnchor = activity.findViewById(android.R.id.content)!!
        activity.window.addContentView(rootLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Both the blackout and the fullscreen pager stay invisible until the delayed step after
        // the first layout has applied the expanded state.
        this.blackoutView?.let { ViewExt.setInvisible(it) }
        this.pagerContainer.alpha = 0.0f
        // The page's pager is paused and bound with true while the fullscreen pager stays paused
        // until the hide animation ends.
        pagerView!!.pause()
        coverModel?.bindPager(pagerView!!, true)
        this.pager.pause()
        // Waits for the first layout of the new root, then another 64 ms, before attaching the
        // fullscreen pager and starting the animation.
        ViewExt.runAfterLayout(rootLayout) {
            coverModel?.attachPager(this.pager)
            handler.postDelayed({
                this.pagerContainer.alpha = 1.0f
                this.blackoutView?.let { ViewExt.setVisible(it) }
                this.animator.setExpanded(this.pager, this.contentView, this.contentAnchor, presenter.getParallax()!!, true)
                // A view can have only one parent, so its parent is recorded and it is removed
                // there before being added to the container.
                this.contentView?.run {
                    this@CoverDialog.contentParent = parent as ViewGroup?
                    this@CoverDialog.contentParent?.removeView(this@run)
                    this@CoverDialog.pagerContainer.addView(this@run)
                }
                placeholderView?.run {
                    this@CoverDialog.placeholderParent = parent as ViewGroup?
                    this@CoverDialog.placeholderParent?.removeView(this@run)
                    this@CoverDialog.pagerContainer.addView(this@run)
                }
                animator.setDecorFollows(true)
                animator.applyAnimationFrame(this.pager, this.contentView, this.contentAnchor, presenter.getParallax()!!, 1.0f)
                // Only after the animation finishes is the fullscreen pager enabled and resumed,
                // the old pager rebound with false, and a tap wired to dismiss.
                animator.animateHide(this.pager, this.contentView, this.contentAnchor, presenter.getParallax()!!) {
                    this.pager.isEnabling = true
                    coverModel?.bindPager(this.pagerView!!, false)
                    this.pager.resume()
                    this.pager.setTapListener { dismiss() }
                    animator.resetLayout(this.pager, this.contentView, this.contentAnchor, this.presenter.getParallax()!!)
                }
            }, 64)
        }
        coverModel?.getVisibilityValidators()?.setEnabled(2, true)
        // Uses the item at the model's current index, so that index must lie within getItems().
        LiveCoversTracker.trackFullscreen(true, coverModel!!.getItems()[coverModel!!.getCurrentIndex()].getTrackingId(), presenter.getGroupId()!!.toInt())
        contentAnchor.addOnLayoutChangeListener(this)
    }

    fun setOnCloseCallback(onCloseCallback: (() -> Unit)?) {
        this.onCloseCallback = onCloseCallback
    }

    fun getHandler(): Handler {
        return handler
    }

    fun getBlackoutPaint(): Paint {
        return blackoutPaint
    }

    fun getBlackoutView(): View? {
        return blackoutView
    }

    /**
     * Maps 0..1 to a paint alpha of 0..255 by truncation, e.g. 0.5 gives 127; invalidate makes the
     * blackout view redraw with the new alpha.
     */
    fun setBlackoutAlpha(alpha: Float) {
        blackoutPaint.alpha = (alpha * 255).toInt()
        blackoutView?.invalidate()
    }

    private var dismissed: Boolean = false

    override fun dismiss() {
        // Makes repeated dismiss calls no-ops; the flag is never cleared.
        if (dismissed) return

        this.dismissed = true
        coverModel?.onClose(context)
        presenter.getParallax()?.setLocked(false)
        // With no cover model there is nothing to animate back into, so the views are restored at
        // once and the container fades out instead.
        if (coverModel == null) {
            animator.resetTranslations(contentView, contentAnchor)
            (placeholderView?.parent as ViewGroup?)?.removeView(placeholderView)
            placeholderView?.translationY = 0f
            placeholderParent?.addView(placeholderView)
            placeholderView?.let { ViewExt.runAfterLayout(it) { presenter.getParallax()?.refreshParallax() } }
            pagerContainer.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {

                        }

                        // finishDismiss runs only when the fade ends; cancel, start and repeat do
                        // nothing.
                        override fun onAnimationEnd(animation: Animator) {
                            finishDismiss()
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationStart(animation: Animator) {

                        }
                    })
                    .start()
        } else {
            // Reverse path: the page's pager gets the model again and is bound with true while the
            // fullscreen pager pauses, mirroring the opening sequence.
            LiveCoversTracker.trackFullscreen(false, coverModel!!.getItems()[coverModel!!.getCurrentIndex()].getTrackingId(), presenter.getGroupId()!!.toInt())
            pager.isEnabling = false
            pagerView?.setOrUpdateModel(coverModel)
            pager.getCurrentViewItem()?.getVideoTextureView()
            pager.pause()
            pagerView?.run {
                coverModel?.bindPager(this@run, true)
            }
            this.coverModel?.getVisibilityValidators()?.setEnabled(2, true)
            handler.postDelayed({
                this.pager.background = null
                animator.setExpanded(this.pager, this.contentView, this.contentAnchor, presenter.getParallax()!!, true)
                // animateShow plays the expand back toward the page layout; its callback decides
                // how to finish.
                animator.animateShow(this.pager, this.contentView, this.contentAnchor, presenter.getParallax()!!) {
                    val oldPager = this.pagerView
                    if (oldPager == null) {
                        finishDismiss()
                    } else {
                        // Rebinding with false and attaching the model returns playback to the
                        // page's pager; finishDismiss then follows 64 ms later via the pager's
                        // queue.
                        this.coverModel?.bindPager(oldPager, false)
                        this.coverModel?.attachPager(oldPager)
                        this.pager.postDelayed({ finishDismiss() }, 64)
                    }
                }
            }, 64)
        }
    }

    private var onCloseCallback: (() -> Unit)? = null

    // Puts the moved views back, removes the dialog layout and restores the page state
    fun finishDismiss() {
        // Runs after either dismiss path and undoes the constructor's side effects; views are
        // removed from the container before being re-added to their recorded parents.
        wakeLock.release()
        HeadsetNotificationManager.unlock()
        // The parent may be null, so the cast is to a nullable ViewGroup and removal is skipped
        // then.
        contentView?.parent.let {
            val parent = it as ViewGroup?
            parent?.removeView(contentView)
        }
        contentView?.translationY = 0f
        contentParent?.addView(contentView)
        placeholderView?.parent.let {
            val parent = it as ViewGroup?
            parent?.removeView(placeholderView)
        }
        placeholderView?.translationY = 0f
        placeholderParent?.addView(placeholderView)
        coverModel?.getVisibilityValidators()?.setEnabled(2, false)
        // Stops further relayout tasks from being scheduled once the dialog is gone.
        contentAnchor.removeOnLayoutChangeListener(this)
        this.animator.cancelAnimation()
        // Animations are cancelled before translations are reset, so no late frame moves the views
        // again.
        this.animator.resetTranslations(this.contentView, this.contentAnchor)
        (rootLayout.parent as ViewGroup?)?.removeView(rootLayout)
        (activity.window.decorView as ViewGroup).removeView(rootLayout)

        // The close callback runs before the page's pager resumes.
        this.onCloseCallback?.invoke()
        this.pagerView?.resume()
        this.orientationListener.stop()
        this.orientationListener.reset()
        this.orientationListener.disable()
        // Puts playback validator 2 back to the state saved in restoreFlag rather than simply
        // disabling it.
        coverModel?.getPlaybackValidators()?.setEnabled(2, this.restoreFlag)
        AutoPlayInstanceHolder.getInstance().getVideoHelper()?.resumeAutoPlay()
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Compares measured sizes, not the layout bounds passed in, e.g. 1080x1920 turning into
        // 1920x1080 stores the new size and posts a relayout 100 ms later, while repeated passes
        // at the same size post nothing.
        if (v.measuredHeight != lastMeasuredHeight || v.measuredWidth != lastMeasuredWidth) {
            lastMeasuredHeight = v.measuredHeight
            lastMeasuredWidth = v.measuredWidth
            this.pager.postDelayed(CoverDialogRelayoutTask(this), 100)
        }
    }
}
