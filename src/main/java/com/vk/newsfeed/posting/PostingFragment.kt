/*
 * Builds the posting screen in code and drives publishing. Arguments are read once, in
 * onCreateView. submit puts a placeholder post into the feed controller and asks the presenter to
 * publish. On success the callback swaps the placeholder for the real post and closes the screen;
 * the child presenter hook removes the placeholder on failure. The view-interface setters only
 * store their values in fields.
 */
package com.vk.newsfeed.posting

import android.graphics.Canvas
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.AttachmentUtils
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.dto.common.Image
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPostingPresenter
import com.vk.newsfeed.posting.viewpresenter.header.HeaderPostingPresenter
import com.vk.newsfeed.views.poster.PosterEditText
import com.vk.newsfeed.views.poster.PosterParallaxImageLayer
import com.vk.poll.fragments.PollEditorFragment
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * A new post on a wall ("owner_id", the user's by default): the header picks who publishes it (the user or a managed
 * community, a tap moves to the next), the text is typed over the poster (the first attached photo), the attachments
 * ("attachments", as the API gives them) are previewed below, a poll among them can be edited. Publishing shows the post first in its owner's feed
 * until the wall has it; a failure lists the communities again and takes the post back.
 */
class PostingFragment : FragmentImpl(), PostingFormView {
    private val presenter = PostingPresenter()
    private val header = HeaderPostingPresenter(PostingInteractor())
    private val attachments = AttachmentsPostingPresenter()
    /**
     * Positive for the user and negative for a community, whose id is stored negated: group 123 is
     * owner -123.
     */
    private var ownerId = 0
    private var poll: PollAttachment? = null
    private var headerView: TextView? = null
    private var textView: PosterEditText? = null
    /**
     * Non-null while a publish is in flight. It is the placeholder shown in the feed, and it
     * blocks a second submit.
     */
    private var pending: Post? = null
    private var commentsEnabled = true
    private var signed = false
    private var suggestionsEnabled = false
    private var friendsOnly = false
    private var publishDate: Date? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing "owner_id" argument and 0 both fall back to the current user's id.
        ownerId = arguments?.getInt("owner_id")?.takeIf { it != 0 } ?: VKAccountManager.getCurrent().uid
        arguments?.getString("attachments")?.let { JSONArray(it) }?.let { list ->
            for (attachment in (0 until list.length()).mapNotNull { AttachmentUtils.parse(list.getJSONObject(it), null) }) {
                // With several polls, the last one parsed is kept; other attachments keep their
                // order.
                if (attachment is PollAttachment) poll = attachment else attachments.add(attachment)
            }
        }
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(Toolbar(context).apply {
            setTitle(R.string.posting_title)
            menu.add(R.string.posting_publish).setOnMenuItemClickListener { submit(); true }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        })
        headerView = TextView(context).apply {
            setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
            setOnClickListener { nextOwner() }
        }
        root.addView(headerView)
        val poster = FrameLayout(context!!)
        // lateinit because the layer needs its view and the view's callbacks need the layer. The
        // view only sizes and draws after layer is assigned below.
        lateinit var layer: PosterParallaxImageLayer
        val layerView = object : View(context) {
            override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = layer.setSize(w, h)

            override fun onDraw(canvas: Canvas) = layer.draw(canvas)
        }
        layer = PosterParallaxImageLayer(layerView, 1f)
        poster.addView(layerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        textView = PosterEditText(context!!).apply { setHint(R.string.posting_hint) }
        poster.addView(textView)
        // After this, the first photo attachment, if any, becomes the poster image. Each of its
        // sizes is copied as url, width and height into a JSON array to build an Image.
        root.addView(poster, LinearLayout.LayoutParams.MATCH_PARENT, Screen.dp(200))
        (attachments.attachments.firstOrNull { it is PhotoAttachment } as? PhotoAttachment)?.photo?.sizes?.let { sizes ->
            layer.setImage(Image(JSONArray(sizes.map { JSONObject().put("url", it.url).put("width", it.width).put("height", it.height) })), false, false, false)
        }
        root.addView(RecyclerView(context!!).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = attachments.adapter
        })
        poll?.let { poll ->
            root.addView(TextView(context).apply {
                setText(R.string.posting_edit_poll)
                setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
                setOnClickListener { PollEditorFragment.PollEditorBuilder.fromAttachment(poll, "posting").open(context) }
            })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header calls back when its owners change, so the label picks up a community's name
        // once it is loaded.
        header.setOnChanged(Runnable { showOwner() })
        presenter.setChildPresenter(PostingChildPresenter {
            header.onError()
            onPublishFailed()
        })
        // Draws the label before the header starts loading, so at first it shows the user, or an
        // empty name for a community.
        showOwner()
        header.start()
    }

    override fun onDestroyView() {
        header.destroy()
        super.onDestroyView()
    }

    /** The user, then each community loaded (the next page loads as the last one comes up), then the user again. */
    private fun nextOwner() {
        val groups = header.groups
        // indexOfFirst gives -1 for the user or an owner not in the list, so next is 0 and the
        // first community is picked. With groups 5 and 7, owner -5 goes to -7, and -7 goes back to
        // the user.
        val next = groups.indexOfFirst { -it.id == ownerId } + 1
        ownerId = if (next < groups.size) -groups[next].id else VKAccountManager.getCurrent().uid
        // This is true only when the newly picked owner is the last loaded community. An empty
        // list gives next 0 against size - 1 = -1, so it loads nothing.
        if (next == groups.size - 1 && header.hasMore()) header.loadMore()
        showOwner()
    }

    private fun showOwner() {
        // A community missing from the loaded groups gives a null name, which the label shows as
        // empty.
        val name = if (ownerId > 0) getString(R.string.posting_as_me) else header.groups.firstOrNull { -it.id == ownerId }?.name
        headerView?.text = getString(R.string.posting_as, name ?: "")
    }

    private fun onPublishFailed() {
        // NewsfeedController.remove also refreshes the owner's feed.
        pending?.let { NewsfeedController.remove(it) }
        pending = null
        hideProgress()
    }

    override fun submit() {
        // A tap while a post is publishing is ignored.
        if (pending != null) return
        val text = textView?.text.toString()
        showProgress()
        hideKeyboard()
        // The placeholder has post id 0 and PUBLISHING status; the poll, if any, comes after the
        // other attachments.
        val post = Post(ownerId, 0, text, null, Post.Status.PUBLISHING).apply { attachments = this@PostingFragment.attachments.attachments + listOfNotNull(poll) }
        pending = post
        // Added before publishing starts, so the owner's feed shows the post right away.
        NewsfeedController.add(post)
        // On success, the placeholder is swapped for a post with the returned id and the same
        // attachments. The text is then cleared and the screen closes.
        presenter.publish(ownerId, text) { postId ->
            NewsfeedController.remove(post)
            NewsfeedController.add(Post(ownerId, postId, text, null).apply { attachments = post.attachments })
            pending = null
            clearDraft()
            close()
        }
    }

    override fun attachView(view: View) {}

    override fun reset() = clearDraft()

    override fun clearDraft() {
        // Only the text is cleared; the attachments and the chosen owner stay.
        textView?.setText("")
    }

    override fun close() = finish()

    override fun hideKeyboard() {
        val input = context?.getSystemService(InputMethodManager::class.java)
        input?.hideSoftInputFromWindow(textView?.windowToken, 0)
    }

    override fun showProgress() {
        // Progress shows only as disabled text input. The toolbar stays active, and submit's
        // pending check stops repeated publishes.
        textView?.isEnabled = false
    }

    override fun hideProgress() {
        textView?.isEnabled = true
    }

    override fun isCommentsEnabled() = commentsEnabled

    override fun isSigned() = signed

    override fun isSuggestionsEnabled() = suggestionsEnabled

    override fun setCanComment(canComment: Boolean) {
        // Once false, it stays false through this method; only setCommentsEnabled can turn
        // comments back on.
        commentsEnabled = commentsEnabled && canComment
    }

    override fun setCommentsEnabled(commentsEnabled: Boolean) {
        this.commentsEnabled = commentsEnabled
    }

    override fun setDate(date: Date) {
        publishDate = date
    }

    override fun setFriendsOnly(friendsOnly: Boolean) {
        this.friendsOnly = friendsOnly
    }

    override fun setSigned(signed: Boolean) {
        this.signed = signed
    }

    override fun setSuggestionsEnabled(suggestionsEnabled: Boolean) {
        this.suggestionsEnabled = suggestionsEnabled
    }
}
