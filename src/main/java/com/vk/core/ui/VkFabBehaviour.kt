/*
 * Slides a floating action button off the bottom of the screen when nested content scrolls with
 * positive dy, and slides it back when dy is negative. The flags isHidden and isShown let each
 * direction start its animation only once until the other direction has run. Both flags start
 * false, so the first scroll in either direction animates. Only vertical nested scrolls are
 * accepted, so the other scroll callbacks see vertical movement only.
 */
package com.vk.core.ui

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.vk.core.extensions.prepareTranslation

class VkFabBehaviour : FloatingActionButton.Behavior {
    constructor() : super() {
        this.isHidden = false
        // Duration is in milliseconds, so each slide takes 200 ms with a constant rate.
        this.animationDuration = 200
        this.isShown = false
        this.interpolator = LinearInterpolator()
    }

    /**
     * This is the constructor CoordinatorLayout uses when the behaviour is named in layout XML,
     * and it sets the same defaults.
     */
    constructor(context : Context?, set : AttributeSet?) : super(context, set) {
        this.isHidden = false
        this.animationDuration = 200
        this.isShown = false
        this.interpolator = LinearInterpolator()
    }

    private var isHidden : Boolean
    private val animationDuration : Long
    private var isShown : Boolean
    private val interpolator : LinearInterpolator

    public override fun onNestedScroll(
        coordinator : CoordinatorLayout,
        fab : FloatingActionButton,
        dependency : View,
        dx : Int,
        dy : Int,
        consumedX : Int,
        consumedY : Int,
        type : Int
    ) {
        super.onNestedScroll(coordinator, fab, dependency, dx, dy, consumedX, consumedY, type)
        when {
            dy > 0 && !this.isHidden -> {
                this.isShown = false
                this.isHidden = true
                val bottomMargin = (fab.getLayoutParams() as ViewGroup.MarginLayoutParams).bottomMargin
                fab.prepareTranslation()
                // The offset is the button height plus its bottom margin, so the whole button
                // clears the edge; for example, height 56 and margin 16 gives 72 px.
                fab.animate().translationY((fab.height + bottomMargin).toFloat()).setInterpolator(this.interpolator).setDuration(this.animationDuration).start()
            }
            // With dy equal to 0 nothing happens; positive dy while already hidden also falls
            // here.
            dy >= 0 -> {
            }
            else -> if (!this.isShown) {
                this.isShown = true
                this.isHidden = false
                // The animation starts from the current translationY, so a slide-out that is still
                // running reverses smoothly.
                fab.prepareTranslation(y = fab.translationY)
                fab.animate().translationY(0.0f).setInterpolator(this.interpolator).setDuration(this.animationDuration).start()
            }
        }
    }

    override fun onStartNestedScroll(
        coordinator : CoordinatorLayout,
        fab : FloatingActionButton,
        dependency : View,
        target : View,
        direction : Int,
        type : Int
    ) : Boolean {
        // The value 2 is the vertical scroll axis constant; returning false opts this behaviour
        // out of all other nested scrolls.
        return direction == 2
    }
}
