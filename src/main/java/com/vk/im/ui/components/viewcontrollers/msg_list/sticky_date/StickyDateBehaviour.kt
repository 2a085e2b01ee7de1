/*
 * Positions a floating date label over the message list from the list's scroll state. update reads
 * the label's bounds, asks the list which position sits under the label and sets the label's date.
 * It then either hides the next date item once that item slides under the label, or moves the
 * label by the item's distance from the label's bottom edge. updateAnimated uses the same lookups,
 * but past the top of the list it only re-shows an enabled label.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date

import android.graphics.Rect

/**
 * Updates the sticky date label and the date items of the list.
 */
internal class StickyDateBehaviour(
        private val labelController: StickyDateLabelController,
        private val listController: StickyDateListController) {

    /**
     * These scratch rects are reused on every call; getBounds and getItemRect overwrite them
     * before they are read.
     */
    private val visibleRect = Rect()
    private val itemRect = Rect()

    fun update() {
        labelController.getBounds(visibleRect)

        val topPosition = listController.findTopPosition(visibleRect)
        if (topPosition < 0) {
            labelController.setEnabled(false)
            return
        }
        // At position 0 the label is switched off and the item at position 1 is made visible
        // again, in case an earlier call hid it.
        if (topPosition == 0) {
            labelController.setEnabled(false)
            listController.setItemVisible(topPosition + 1, true)
            return
        }

        labelController.setDate(listController.getDate(topPosition))
        // The label is only marked sticky from position 2 onward.
        labelController.setSticky(topPosition >= 2)

        val stickyPosition = listController.findStickyPosition(visibleRect)
        if (stickyPosition < 0) {
            labelController.setOffset(0)
            return
        }

        listController.getItemRect(stickyPosition, itemRect)

        val top = visibleRect.top
        val bottom = visibleRect.bottom

        if (itemRect.top < top) {
            labelController.setOffset(0)
            listController.setItemVisible(stickyPosition, false)
        } else {
            // Example: if the label spans 100..140 and the item's top is at 130, the offset is
            // -10; with the top at 150 it is 10.
            labelController.setOffset(itemRect.top - bottom)
            listController.setItemVisible(stickyPosition, true)
        }
    }

    fun updateAnimated(animated: Boolean) {
        labelController.getBounds(visibleRect)

        val topPosition = listController.findTopPosition(visibleRect)
        if (topPosition < 0) {
            labelController.setEnabled(false)
            return
        }
        if (topPosition == 0) {
            labelController.setEnabled(false)
            return
        }
        // A disabled label stays as it is here; only update's paths change the enabled state
        // beyond the top-of-list cases.
        if (!labelController.isEnabled()) {
            return
        }

        val topDate = listController.getDate(topPosition)
        val stickyPosition = listController.findStickyPosition(visibleRect)

        labelController.setDate(topDate)
        if (stickyPosition < 0) {
            labelController.setVisible(true, animated)
        } else {
            listController.getItemRect(stickyPosition, itemRect)
            var top = visibleRect.top
            var bottom = visibleRect.bottom

            // The label is re-shown only while the item's bottom lies outside the label's vertical
            // span; inside it, visibility is left unchanged.
            if (top > itemRect.bottom || bottom < itemRect.bottom) {
                labelController.setVisible(true, animated)
            }
        }
    }
}
