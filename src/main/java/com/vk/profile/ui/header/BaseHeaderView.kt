/*
 * Builds a profile header from a layout that each subclass names, then fills it from an
 * ExtendedUserProfile. bind sets the name and the avatar, then calls the subclass's
 * bindActionButtons, which builds HeaderButtons and hands them to setButtons. Every button tap
 * goes to buttonsClickListener. The open style methods are read while the buttons are built, so a
 * subclass restyles them by overriding those methods.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.utils.VerifyInfoHelper
import com.vk.imageloader.view.VKImageView

/**
 * A profile's header: cover, photo, name and action buttons, inflated from the subclass's layout.
 */
abstract class BaseHeaderView(context: Context) : LinearLayout(context) {
    /**
     * Runs before the lookups below, so they find the inflated views. It calls getLayoutRes from
     * the base constructor before any subclass field is set, so an override must return a plain
     * resource id and read no subclass state.
     */
    init {
        View.inflate(context, getLayoutRes(), this)
    }

    abstract fun getLayoutRes(): Int

    open val avatarStub = 0
    open val avatarPlaceholder = 0
    open val avatarPlaceholderInCircle = 0
    open val wide: Boolean
        get() = false

    /**
     * Every layout must hold profile_name and btn_wrap, or construction throws; the other views
     * may be missing and are then null.
     */
    val profileName: TextView = findViewById(R.id.profile_name)!!
    val btnWrap: ViewGroup = findViewById(R.id.btn_wrap)!!
    private val avatarView: VKImageView? = findViewById(R.id.profile_photo)
    var groupCover: View? = findViewById(R.id.cover)
    val scrim1: View? = findViewById(R.id.scrim)
    val overlay: View? = findViewById(R.id.overlay)
    var hasParallax = false

    /** Hears the taps on the action buttons; each button's tag is its action. */
    var buttonsClickListener: View.OnClickListener? = null
    private var onAttachViewListener: ((BaseHeaderView) -> Unit)? = null

    var isCircleAvatar = false
        set(value) {
            field = value
            // Setting the rounding here reshapes the avatar at once; null rounding gives the
            // square image back.
            avatarView?.hierarchy?.roundingParams = if (value) RoundingParams.asCircle() else null
        }

    /**
     * The property's own JVM setter is already named setCircleAvatar, so this function takes the
     * JVM name circleAvatar to avoid a signature clash; Kotlin callers still write
     * setCircleAvatar.
     */
    @JvmName("circleAvatar")
    fun setCircleAvatar(circle: Boolean) {
        isCircleAvatar = circle
    }

    fun setOnAttachViewListener(listener: ((BaseHeaderView) -> Unit)?) {
        onAttachViewListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachViewListener?.invoke(this)
    }

    /** Shows the profile's name (with the verified mark), photo and buttons. */
    open fun bind(profile: ExtendedUserProfile) {
        val name = SpannableStringBuilder(profile.fullName ?: "")
        if (profile.isVerified) {
            // The span covers only the appended mark, and EXCLUSIVE_EXCLUSIVE keeps text added
            // later from taking its color.
            name.append(" \u2713", ForegroundColorSpan(getVerifyIconsTheme().color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        profileName.text = name
        avatarView?.run {
            // The placeholder follows isCircleAvatar as it is at bind time, so the circle mode
            // should be set before bind. A null or empty photo URL shows the stub resource and
            // loads nothing.
            hierarchy.setPlaceholderImage(if (isCircleAvatar) avatarPlaceholderInCircle else avatarPlaceholder)
            if (profile.bigPhotoUrl.isNullOrEmpty()) setActualImageResource(avatarStub) else load(profile.bigPhotoUrl)
        }
        bindActionButtons(profile)
    }

    /** Binds the header again from its source, when it has one. */
    open fun refresh() {}

    abstract fun bindActionButtons(profile: ExtendedUserProfile)

    open fun getPrimaryButtonBackground() = R.drawable.g_button_primary
    open fun getSecondaryButtonBackground() = R.drawable.g_button_secondary
    open fun getPrimaryButtonTextColor() = R.color.vk_header_white_button_text_selector
    open fun getSecondaryButtonTextColor() = R.color.vk_header_black_button_text_selector
    open fun getPrimaryIconColor() = R.color.vk_header_primary_icon_color
    open fun getSecondaryIconColor() = R.color.vk_header_secondary_icon_color
    open fun getVerifyIconsTheme() = VerifyInfoHelper.ColorTheme.normal

    fun createDropdownArrow(): CharSequence = "\u25BE"

    fun setButtons(buttons: List<HeaderButton>) {
        // Clearing first lets a later bind replace the buttons instead of adding to them.
        btnWrap.removeAllViews()
        for (button in buttons) {
            val view = TextView(context)
            view.text = button.title
            // The tag carries the action string, and that is how buttonsClickListener tells the
            // buttons apart.
            view.tag = button.action
            view.gravity = Gravity.CENTER
            view.setBackgroundResource(if (button.primaryStyle) getPrimaryButtonBackground() else getSecondaryButtonBackground())
            view.setTextColor(ContextCompat.getColorStateList(context, if (button.primaryStyle) getPrimaryButtonTextColor() else getSecondaryButtonTextColor()))
            if (button.iconRes != 0) {
                // mutate gives this button its own drawable state, so the tint does not reach
                // other users of the same icon.
                val icon = ContextCompat.getDrawable(context, button.iconRes)!!.mutate()
                icon.setTint(ContextCompat.getColor(context, if (button.primaryStyle) getPrimaryIconColor() else getSecondaryIconColor()))
                view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            }
            // The listener is read at tap time, so it may be set after setButtons; while it is
            // null, taps do nothing.
            view.setOnClickListener { buttonsClickListener?.onClick(it) }
            // Zero width with weight 1 makes the buttons share a horizontal row equally; for
            // example, three buttons take a third each.
            btnWrap.addView(view, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** A header button: its title, the action it stands for, an icon, and whether it is the primary one. */
    class HeaderButton(val view: BaseHeaderView, val title: CharSequence?, val action: String) {
        var iconRes = 0
        var primaryStyle = true

        constructor(view: BaseHeaderView, titleRes: Int, action: String) : this(view, view.context.getString(titleRes), action)

        fun setIcon(icon: Int) {
            iconRes = icon
        }

        fun setPrimary(primary: Boolean) {
            primaryStyle = primary
        }
    }
}
