/*
 * Draws up to three overlapping circles, each a grey disc inside a ring of the stroke colour and
 * marked with a letter. setMembers and setStrokeColor store state and invalidate, and onDraw
 * paints from that state.
 */
package com.vk.im.ui.views.avatars

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo

/** Up to three members' avatars, each overlapping the one before, outlined in the stroke colour. */
class StackAvatarView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var strokeColor = Color.WHITE
    private var letters = emptyList<String>()

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    fun setMembers(members: List<Member>, profiles: ProfilesSimpleInfo) {
        // A member without a profile, or with an empty name, gets an empty letter, so its circle
        // is drawn blank.
        letters = members.take(3).map { profiles.getProfile(it.id)?.fullName.orEmpty().take(1) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        letters.forEachIndexed { i, letter ->
            val cx = r + i * r * 1.5f
            paint.color = strokeColor
            canvas.drawCircle(cx, r, r, paint)
            paint.color = Color.GRAY
            // Two pixels smaller, leaving a two-pixel ring of the stroke colour.
            canvas.drawCircle(cx, r, r - 2, paint)
            paint.color = Color.WHITE
            paint.textSize = r
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(letter, cx, r + r / 3, paint)
        }
    }
}
