/*
 * Shows one answer in a poll's results list: its rounded percentage, a bar whose drawable level
 * follows that percentage, a mark when the current user chose it, and, for answers with votes, up
 * to five friend photos beside a plural vote count. Callers must fill it through bindResult, which
 * stores the answer in item. The click listener set in init reads that item, and bindResult also
 * decides whether the row is clickable at all.
 */
package com.vk.poll.adapters

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.ViewGroupExt
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ContextExt
import com.vk.core.util.Screen
import com.vk.core.view.PhotoStripView
import com.vk.dto.newsfeed.Owner
import com.vk.dto.polls.Poll
import com.vk.dto.polls.PollAnswer
import com.vk.dto.polls.PollExtra
import com.vk.poll.views.PollResultRateDrawable
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.utils.L
import ru.dalsaza.lite.utils.Themes

/**
 * onItemClick receives the answer last passed to bindResult, and is not called while that answer
 * is null.
 */
class PollResultAnswerHolder(parent: ViewGroup, onItemClick: (PollAnswer) -> Unit) : RecyclerHolder<PollAnswer?>(2131493715, parent) {
    private val answerView: TextView = this.itemView.findViewById(R.id.poll_answer)!!
    private val rateView: AppCompatTextView = this.itemView.findViewById(R.id.poll_rate)!!
    private val visualResultView: View = this.itemView.findViewById(R.id.poll_visual_result)!!
    private val stripView: PhotoStripView = this.itemView.findViewById(R.id.poll_strip_view)!!
    private val votesCountView: TextView = this.itemView.findViewById(R.id.poll_votes_count)!!

    // Draws its layers shifted slightly right and down
    private class OffsetLayerDrawable(private val drawable: Drawable?, drawables: Array<Drawable?>) : LayerDrawable(drawables) {
        /**
         * The 2dp right and 1dp down translation wraps only the layers' drawing. restore undoes
         * it, so the shift does not carry over to whatever is drawn next on the same canvas.
         */
        override fun draw(canvas: Canvas) {
            canvas?.let {
                canvas.save()
                canvas.translate(Screen.dp(2).toFloat(), Screen.dp(1).toFloat())
                super.draw(canvas)
                canvas.restore()
            }
        }
    }

    init {
        ViewGroupExt.setOnClick(this.itemView) { item?.let(onItemClick) }
    }

    /**
     * Builds the icon shown after the vote count, offset through OffsetLayerDrawable and
     * multiplied by a color resolved from the current theme.
     */
    private fun createTintedIcon(): Drawable {
        val icon = ContextCompat.getDrawable(this.itemView.getContext(), 2131231482)
        val drawable = OffsetLayerDrawable(icon, arrayOf(icon))
        drawable.setColorFilter(VKThemeHelper.resolveColor(2130969073), PorterDuff.Mode.MULTIPLY)
        return drawable
    }

    private fun createSelectedDrawable(): Drawable? {
        return ContextCompat.getDrawable(this.itemView.getContext(), 2131231544)?.let {
            // Drawables loaded from the same resource share state, so the copy is mutated before
            // tinting to keep the color filter from reaching other users of that resource.
            val drawable = it.constantState!!.newDrawable().mutate()
            drawable.setColorFilter(Themes.getColor(2131099899), PorterDuff.Mode.MULTIPLY)
            drawable
        }
    }

    /**
     * Single-item binding is not supported and this only logs, so the row stays unchanged until
     * bindResult is called.
     */
    override fun onBind(item: PollAnswer?) {
        L.d("Can't bind this view holder with single item!")
    }

    /**
     * pollExtra may be null; the user's own vote then counts as absent, and friend owners are
     * looked up in poll alone. A null item updates no views and leaves the row unclickable.
     */
    fun bindResult(item: PollAnswer?, pollExtra: PollExtra?, poll: Poll) {
        var stub: Drawable? = null
        this.item = item
        if (item != null) {
            val count = item.getVotes()
            val rate = item.getRate()
            val isMyAnswer = pollExtra?.getVotedAnswerIds()?.contains(item.getId()) ?: false
            // The rate is rounded before formatting, so 37.6 becomes "38" followed by a thin space
            // and a percent sign.
            val text = String.format("%.0f\u2009%%", Math.round(rate).toFloat())
            this.rateView.setText(text)
            if (isMyAnswer) {
                stub = createSelectedDrawable()
            }
            // A null stub also clears a mark left from an earlier bind of this recycled holder.
            this.rateView.setCompoundDrawablesRelativeWithIntrinsicBounds(stub, null, null, null)
            this.answerView.setText(item.getText())
            this.stripView.setPadding(Screen.dp(2))
            this.stripView.setOverlapOffset(0.8f)
            if (count > 0) {
                this.stripView.setVisibility(View.VISIBLE)
                this.votesCountView.setVisibility(View.VISIBLE)
                // Photos of at most five friends who chose this answer
                val friends = item.getFriendIds().asSequence()
                    .mapNotNull { pollExtra?.getOwner(it) ?: poll.getOwner(it) }
                    .map(Owner::getPhotoUrl)
                    .take(5)
                    .toList()
                val stripParams = this.stripView.getLayoutParams()
                // When no friend owner could be resolved, the strip gets zero width and the count
                // gets no start padding. Otherwise -2 lets the strip wrap its photos, and the
                // count is pushed 8dp away from it.
                val horizontalPadding = if (friends.isEmpty()) 0 else Screen.dp(8)
                ViewGroupExt.setPaddingStart(this.votesCountView, horizontalPadding)
                stripParams.width = if (friends.isEmpty()) 0 else -2
                this.stripView.setLayoutParams(stripParams)
                this.stripView.setPhotos(friends)
                this.votesCountView.setText(ContextExt.getQuantityString(AppContextHolder.context, 2131689600, count))
                // Anonymous polls get no icon, which matches the rule below that keeps their rows
                // unclickable.
                if (!poll.isAnonymous()) {
                    this.votesCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, createTintedIcon(), null)
                }
            } else {
                this.stripView.setVisibility(android.view.View.GONE)
                this.votesCountView.setVisibility(android.view.View.GONE)
                // Clears the icon so a recycled row with no votes shows none.
                this.votesCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            val currentBackground = this.visualResultView.getBackground()
            // A background already of the right type is reused, so its current level can be
            // compared with the new one.
            val background = if (currentBackground is PollResultRateDrawable) currentBackground else PollResultRateDrawable()
            // Drawable levels run from 0 to 10000
            val level: Int = Math.round(rate / 100 * 10000)
            // When the level changes, it is first reset to 0, so the second call moves from zero
            // to the new value. An unchanged level skips the reset.
            if (background.getLevel() != level) {
                background.setLevel(0, false)
            }
            background.setLevel(level, true)
            this.visualResultView.setBackground(background)
        }
        // The row is clickable only for an answer with at least one vote in a poll that is not
        // anonymous.
        this.itemView.setClickable((item?.getVotes() ?: 0) > 0 && !poll.isAnonymous())
    }

    companion object
}
