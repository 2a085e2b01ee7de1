/*
 * Draws a dialog's or a member's avatar. Both bind methods take a letter from DisplayNameFormatter
 * and a colour from the id, then showPhoto either loads the photo or clears the image. onDraw lets
 * the loaded image draw and adds the coloured circle and letter only when there is no photo.
 * AvatarBitmapFactory runs one view through measure, layout and draw off screen to turn an avatar
 * into a bitmap.
 */
package com.vk.im.ui.views.avatars

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.imageloader.view.VKImageView

/** A dialog's or a member's avatar: its photo, or without one a circle in a colour of its id with the first letter of its name. */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var letter = ""
    private var color = Color.GRAY
    private var hasPhoto = false

    fun bind(dialog: Dialog, profiles: ProfilesSimpleInfo) {
        // An empty name gives an empty letter, leaving only the circle.
        letter = DisplayNameFormatter().format(dialog, profiles).take(1).uppercase()
        // floorMod keeps the index in range for negative ids: id 10 gives colour 2 and id -5 gives
        // colour 3.
        color = COLORS[Math.floorMod(dialog.id, COLORS.size)]
        // Chats take their photo from the chat settings, other dialogs from the profile with the
        // dialog's id.
        showPhoto(if (dialog.isChat()) dialog.chatSettings?.photo else profiles.getProfile(dialog.id)?.photo)
    }

    fun bind(member: Member, profiles: ProfilesInfo) {
        letter = DisplayNameFormatter().format(member, profiles).take(1).uppercase()
        color = COLORS[Math.floorMod(member.id, COLORS.size)]
        showPhoto(profiles.getProfile(member.id)?.photo)
    }

    private fun showPhoto(photo: String?) {
        // A blank photo counts as none, so the letter circle is drawn.
        hasPhoto = !photo.isNullOrBlank()
        if (hasPhoto) load(photo) else clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasPhoto) return
        // For a 96 px square, r is 48, the text size is 48 and the baseline sits at 64, a third of
        // r below the centre.
        val r = minOf(width, height) / 2f
        paint.color = color
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
        paint.color = Color.WHITE
        paint.textSize = r
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(letter, width / 2f, height / 2f + r / 3, paint)
    }

    companion object {
        private val COLORS = intArrayOf(0xFF3F8AE0.toInt(), 0xFF4BB34B.toInt(), 0xFFE64646.toInt(), 0xFF8C64D8.toInt())
    }
}

object AvatarBitmapFactory {
    /** Draws an avatar, bound by [bind], into a square bitmap of [size] px. */
    fun createBitmap(size: Int, bind: (AvatarView) -> Unit): Bitmap {
        // Made on the application context and bound before measuring, so bind must set all it
        // needs synchronously; it is then laid out at exactly size by size.
        val view = AvatarView(com.vk.core.util.AppContextHolder.context)
        bind(view)
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, size, size)
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
