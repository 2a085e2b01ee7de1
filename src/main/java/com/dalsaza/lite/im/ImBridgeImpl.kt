/*
 * Implements the messaging UI's ImBridge as one app-wide object. Chat screens come from
 * ChatFragment's builder, and member picking opens the friends picker. Media picks a single photo
 * or runs the camera into a cache file. Profiles, groups, articles, podcasts and money requests
 * open through LinkProcessor, while documents go to an external viewer. The camera path keeps
 * state: takePhoto records the file, and photoResult later turns it into a result intent.
 */
package com.dalsaza.lite.im

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.dalsaza.lite.ImagePickerBuilder
import com.dalsaza.lite.fragments.friends.FriendsFragment
import com.dalsaza.lite.fragments.messages.dialogs.DialogsSelectionFragment
import com.vk.common.links.LinkProcessor
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachArticle
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.attaches.AttachPodcastEpisode
import com.vk.im.engine.models.camera.PhotoParams
import com.vk.im.engine.models.camera.StoryParams
import com.vk.im.engine.models.camera.VideoParams
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.bridges.ImChatsBridge
import com.vk.im.ui.bridges.ImMediaBridge
import com.vk.im.ui.bridges.ImUsersBridge
import com.vk.im.ui.fragments.ChatFragment
import com.vk.navigation.ActivityLauncher
import com.vk.navigation.Navigator
import java.io.File

/** What the messaging screens need from the app: links, profiles, chats and the dialog picker. */
object ImBridgeImpl : ImBridge {
    /**
     * The bridges are kept in fields, so chats(), users() and media() return the same instance on
     * every call.
     */
    private val chats = object : ImChatsBridge {
        override fun builder() = ChatFragment.builder()
    }

    override fun isEnabled() = true

    override fun chats() = chats

    private val users = object : ImUsersBridge {
        override fun pickMembers(launcher: ActivityLauncher, multi: Boolean, globalSearch: Boolean, requestCode: Int, title: String?, exclude: List<Int>) {
            // Excluded ids go to the picker as an IntArray. Multi-select and the title are set
            // only when asked for, so a null title keeps the picker's own.
            val picker = FriendsFragment.Builder().setGlobalSearch(globalSearch).setExcluded(exclude.toIntArray())
            if (multi) picker.multiSelect()
            title?.let { picker.setTitle(it) }
            launcher.startActivityForResult(picker.getIntent(launcher.getContext()), requestCode)
        }
    }

    override fun users() = users

    private val media = object : ImMediaBridge {
        // A limit of 1 makes the picker return at most one photo.
        override fun pickPhoto(launcher: ActivityLauncher, requestCode: Int) = ImagePickerBuilder().setLimit(1).startForResult(launcher, requestCode)

        /** The photo the camera was last asked to write. */
        private var taken: File? = null

        /** The camera writes to a file of the app's cache, handed to it as a content uri. */
        override fun takePhoto(launcher: ActivityLauncher, requestCode: Int) {
            val context = launcher.getContext()
            // The timestamp gives each shot its own name. The file is stored in taken before the
            // camera starts, so photoResult can find it afterwards.
            val file = File(context.cacheDir, "photo_${System.currentTimeMillis()}.jpg").also { taken = it }
            // FileProvider.getUriForFile throws if no provider with this package-based authority
            // covers the cache directory.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.photos", file)
            // The grant lets the camera app write through the content uri to the file the app
            // owns.
            launcher.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode)
        }

        // A reply that already carries "file" or "output" passes through as it is. Otherwise the
        // last taken file, if it has data, becomes a new intent with its path under "file" and
        // taken is cleared. A missing or empty file returns data unchanged and keeps taken.
        override fun photoResult(data: Intent?): Intent? {
            if (data?.hasExtra("file") == true || data?.hasExtra("output") == true) return data
            // File.length() is 0 for a file that doesn't exist, so a capture that wrote nothing
            // falls back to data.
            val file = taken?.takeIf { it.length() > 0 } ?: return data
            taken = null
            return Intent().putExtra("file", file.path)
        }
    }

    override fun media() = media

    /**
     * Profiles and groups open as site links built from the id, so LinkProcessor decides where
     * they go.
     */
    override fun openProfile(context: Context, id: String) = openLink(context, "https://vk.com/id$id")

    override fun openGroup(context: Context, id: String) = openLink(context, "https://vk.com/club$id")

    override fun openLink(context: Context, url: String) {
        LinkProcessor.openLink(context, url)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any context, not only from an activity.
     */
    override fun openExternalLink(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    override fun openAttach(context: Context, attach: Attach, content: WithUserContent?) {
        // Attach types not listed here match no branch and nothing opens.
        when (attach) {
            is AttachDoc -> openDoc(context, attach)
            is AttachPodcastEpisode -> openLink(context, attach.url)
            is AttachArticle -> openLink(context, attach.url)
            is AttachMoneyRequest -> openLink(context, attach.moneyRequest.getInitUrl())
        }
    }

    override fun openDoc(context: Context, doc: AttachDoc) = openExternalLink(context, doc.url)

    /** Opens the dialog picker; the picked "dialog_id" comes back with [requestCode]. */
    override fun startForResult(launcher: ActivityLauncher, requestCode: Int) =
        launcher.startActivityForResult(Navigator(DialogsSelectionFragment::class.java, Bundle().apply { putBoolean("select", true) }).getIntent(launcher.getContext()), requestCode)

    /**
     * The same as startForResult.
     */
    override fun openForResult(launcher: ActivityLauncher, requestCode: Int) = startForResult(launcher, requestCode)

    /**
     * No screen opens; the callback runs at once on the caller's thread.
     */
    override fun openWithCallback(launcher: ActivityLauncher, callback: () -> Unit) = callback()

    /**
     * The three parse methods hand the intent to ImBridge's defaults, passing this bridge.
     */
    override fun parsePhotoParams(intent: Intent): PhotoParams? = ImBridge.ImBridgeDefaults.parsePhotoParams(this, intent)

    override fun parseVideoParams(intent: Intent): VideoParams? = ImBridge.ImBridgeDefaults.parseVideoParams(this, intent)

    override fun parseStoryParams(intent: Intent): StoryParams? = ImBridge.ImBridgeDefaults.parseStoryParams(this, intent)
}
