/*
 * Extends BottomSheetBehavior with a disabled switch: while it is true the touch interception and
 * nested-scroll start callbacks return false, so the sheet ignores drags and nested scrolling;
 * otherwise each defers to the superclass.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class BottomSheetBehaviourExt<V : View> : BottomSheetBehavior<V> {
    /**
     * Read on every callback, so toggling takes effect from the next touch or scroll gesture;
     * false by default.
     */
    var disabled: Boolean = false

    constructor() : super()
    /**
     * The XML-inflation constructor, used when the behavior is declared in a layout.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        return if (disabled) false else super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int
    ): Boolean {
        return if (disabled) false else super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            axes
        )
    }

    /**
     * Both the plain and the type-carrying overload are guarded, so neither nested-scroll path
     * starts while disabled.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        return if (disabled) false else super.onStartNestedScroll(
            coordinatorLayout,
            child,
            directTargetChild,
            target,
            nestedScrollAxes,
            type
        )
    }

    /**
     * Same guard as onInterceptTouchEvent: declines the event while disabled.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (disabled) false else super.onTouchEvent(parent, child, event)
    }

    companion object

}
