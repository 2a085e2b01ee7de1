/*
 * Works out the corner radii for one message part and passes them to its view holder. Each
 * applyCorners call first resets the shared Corners object with setRadius. It then updates only
 * the corners whose edge flags are set, using the big radius where nothing surrounds the message
 * on that side. The same Corners instance is reused for every call, so the previous call's values
 * are overwritten first.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.base

import android.content.Context
import com.vk.core.util.getDimensionPixelSize
import com.vk.im.engine.models.attaches.WithPreview
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.R
import com.vk.im.ui.views.Corners

class CornersHelper(context: Context) {
    private val corners = Corners()
    private val bigRadius: Int = context.getDimensionPixelSize(R.dimen.im_msg_part_corner_radius_big)
    private val smallRadius: Int = context.getDimensionPixelSize(R.dimen.im_msg_part_corner_radius_small)

    // True if any attach is not a WithPreview or its preview is empty
    private fun hasAttachWithoutPreview(content: WithUserContent): Boolean {
        val attaches = content.attachList
        for (i in 0 until attaches.size) {
            val attach = attaches[i]
            if (attach !is WithPreview || attach.preview.isEmpty()) {
                return true
            }
        }
        return false
    }

    fun applyCorners(holder: BaseViewHolder, nestedContent: WithUserContent?,
                     msg: WithUserContent, isFirstMsgPart: Boolean,
                     isFirstContentMsgPart: Boolean, isLastMsgPart: Boolean, isLastContentMsgPart: Boolean) {
        corners.setRadius(smallRadius, 15)
        val hasNested = nestedContent != null
        // For example, a first part with no nested content and nothing before it gets bigRadius.
        // If hasContentBefore() is true it gets smallRadius, and a part with neither first flag
        // gets smallRadius.
        val topLeftRadius = if (isFirstMsgPart || isFirstContentMsgPart)
            if (hasNested || msg.hasContentBefore()) smallRadius else bigRadius
        else
            smallRadius

        val bottomLeftRadius = if (isLastMsgPart || isLastContentMsgPart)
            // The bottom edge follows the same rule, and also stays small when
            // hasAttachWithoutPreview(msg) is true.
            if (hasNested || msg.hasContentAfter() || hasAttachWithoutPreview(msg)) smallRadius else bigRadius
        else
            smallRadius

        // The top value goes to topLeft for the first part and to topRight for the first content
        // part. The bottom value goes to bottomRight and bottomLeft in the same way, and corners
        // that are not flagged keep their setRadius value.
        if (isFirstMsgPart) corners.update(topLeft = topLeftRadius)
        if (isFirstContentMsgPart) corners.update(topRight = topLeftRadius)
        if (isLastMsgPart) corners.update(bottomRight = bottomLeftRadius)
        if (isLastContentMsgPart) corners.update(bottomLeft = bottomLeftRadius)

        holder.setCorners(corners)
    }
}
