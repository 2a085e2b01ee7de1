/*
 * openLink tries the patterns below in a fixed order, and the first that fits wins. The topic,
 * article and call cases each start a request and return its Disposable, through which the caller
 * can cancel it; the consumers and actions built from the callback report the result, the error or
 * the cancellation. The invite and video cases open their screen at once, report success and
 * return null. Everything else goes to openInBrowser.
 */
package com.vk.common.links

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.api.board.BoardGetTopics
import com.vk.api.base.ApiRequest
import com.vk.dto.articles.Article
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.users.User
import com.vk.im.ui.fragments.ChatInviteFragment
import com.vk.navigation.Navigator
import com.vk.video.VideoFragment
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Opens the site's links on the screen that shows them: a board topic opens the topic screen (at the given post), an
 * article ("/@name") opens its reading address, a chat's invite (vk.me/join/<code>) opens the invite, a call link
 * ("/call<user id>", "?video=1" for video) calls the user once the profile is loaded; a video link ("/video<owner id>_<id>")
 * opens the video screen; any other link goes to the browser.
 */
object LinkProcessor {
    /**
     * Searched anywhere in the path with find, so "/topic-123_456" matches, and so does a longer
     * path that contains it; the owner id may be negative.
     */
    private val TOPIC = Regex("/topic(-?\\d+)_(\\d+)")
    private val ARTICLE = Regex("^/@[\\w.-]+")
    /**
     * ^ and $ make find fit only the whole path, so "/call42/x" does not match.
     */
    private val CALL = Regex("^/call(\\d+)$")
    private val CHAT_INVITE = Regex("^/join/[\\w-]+$")
    private val VIDEO = Regex("^/video(-?\\d+)_(\\d+)$")

    /** The referrer arguments of a link opened from the app, with the tracking code if any. */
    @JvmStatic
    @JvmOverloads
    fun referrer(trackingCode: String? = null): Bundle = Bundle().apply {
        if (trackingCode != null) putString("track_code", trackingCode)
    }

    @JvmStatic
    @JvmOverloads
    fun openLink(context: Context, url: String, referrer: Bundle? = null, callback: OpenCallback? = null): Disposable? {
        val uri = Uri.parse(url)
        TOPIC.find(uri.path ?: "")?.let {
            // A number outside the Int range makes toInt throw NumberFormatException here, before
            // any request is made.
            val ownerId = it.groupValues[1].toInt()
            val topicId = it.groupValues[2].toInt()
            // A missing or non-numeric "post" parameter gives position 0.
            val position = uri.getQueryParameter("post")?.toIntOrNull() ?: 0
            // Traced: "/topic-123_456?post=7" gives ownerId -123, so the request gets 123 and
            // topic 456, while the consumer keeps the signed -123 and position 7.
            return BoardGetTopics(-ownerId, topicId).toUiObservable()
                .doOnDispose(DisposableCallbackAction(callback))
                .subscribe(BoardTopicConsumer(ownerId, topicId, position, context, callback), ErrorCallbackConsumer(callback))
        }
        if (ARTICLE.containsMatchIn(uri.path ?: "")) {
            // The whole url, not only its path, is sent as "links"; the first article's viewUrl
            // then opens through openInBrowser with the same referrer.
            return ListAPIRequest<Article>("articles.getByLink", Article.PARSER).param("links", url).toUiObservable()
                .map(FirstArticleFunction)
                .doOnDispose(CancelledCallbackAction(callback))
                .subscribe({ openInBrowser(context, Uri.parse(it.viewUrl), referrer, callback) }, ThrowableCallbackConsumer(callback))
        }
        CALL.find(uri.path ?: "")?.let {
            val userId = it.groupValues[1].toInt()
            // Only "video=1" asks for video; any other value, or none, gives false. "link" is
            // passed to the consumer as it stands.
            return UsersGet(userId).toUiObservable()
                .doOnDispose(InterruptedCallbackAction(callback))
                .subscribe(VoipProfileConsumer(userId, "link", uri.getQueryParameter("video") == "1", callback), TypedErrorCallbackConsumer(callback))
        }
        // The host must equal "vk.me" exactly and the whole path must fit, so vk.me/join/abc opens
        // the invite while vk.com/join/abc goes on to the later checks.
        if (uri.host == "vk.me" && CHAT_INVITE.matches(uri.path ?: "")) {
            Navigator(ChatInviteFragment::class.java, Bundle().apply { putString("link", url) }).open(context)
            callback?.onSuccess()
            return null
        }
        VIDEO.find(uri.path ?: "")?.let {
            VideoFragment.open(context, it.groupValues[1].toInt(), it.groupValues[2].toInt())
            callback?.onSuccess()
            return null
        }
        // Fallback for any url that none of the patterns fit, including one whose path is null,
        // which is checked as an empty string.
        openInBrowser(context, uri, referrer, callback)
        return null
    }

    /** The profiles of users.get, for a call. */
    private class UsersGet(userId: Int) : ApiRequest<ProfilesInfo>("users.get") {
        init {
            param("user_ids", userId)
            param("fields", "photo_100")
        }

        /**
         * Each element of the "response" array becomes one User, in order; an empty array gives an
         * empty ProfilesInfo, and a missing one makes getJSONArray throw JSONException.
         */
        override fun parse(json: JSONObject): ProfilesInfo {
            val users = json.getJSONArray("response")
            return ProfilesInfo((0 until users.length()).map { User(users.getJSONObject(it)) })
        }
    }

    private fun openInBrowser(context: Context, uri: Uri, referrer: Bundle?, callback: OpenCallback?) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        referrer?.let { intent.putExtras(it) }
        // When no app can handle the url, the callback gets onFailure and nothing starts.
        if (intent.resolveActivity(context.packageManager) == null) {
            callback?.onFailure()
            return
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // the application context.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        callback?.onSuccess()
    }

    @JvmStatic
    fun process(context: Context, url: String) = openLink(context, url)

    /** Opens the application with this id. */
    @JvmStatic
    fun handleLink(context: Context, appId: Int, referrer: Bundle = referrer()) = openLink(context, "https://vk.com/app$appId", referrer)
}
