/*
 * Declares what the UI module needs from the host application: whether the feature is on,
 * sub-bridges for chats, users and media, navigation to profiles, groups, links, attachments and
 * documents, activity launches with a result or a callback, and parsing of camera results from an
 * Intent into photo, video or story parameters. The nested ImBridgeDefaults class holds static
 * default bodies that take the bridge as their first argument. Its parse methods return null, and
 * openAttach$default fills in an omitted content argument before calling the bridge.
 */
package com.vk.im.ui.a;

import android.content.Context;
import android.content.Intent;

import com.vk.im.engine.models.attaches.Attach;
import com.vk.im.engine.models.attaches.AttachDoc;
import com.vk.im.engine.models.camera.PhotoParams;
import com.vk.im.engine.models.camera.StoryParams;
import com.vk.im.engine.models.camera.VideoParams;
import com.vk.im.engine.models.messages.WithUserContent;
import com.vk.im.ui.bridges.ImChatsBridge;
import com.vk.im.ui.bridges.ImMediaBridge;
import com.vk.im.ui.bridges.ImUsersBridge;
import com.vk.navigation.ActivityLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Предоставляет функциональность, требуемую ui-модулем от приложения
 */
public interface ImBridge {
    /**
     * Shared companion instance exposed as an interface constant.
     */
    ImBridge$Companion Companion = ImBridge$Companion.INSTANCE;

    boolean isEnabled();

    ImChatsBridge chats();

    ImUsersBridge users();

    ImMediaBridge media();

    void openProfile(Context context, String id);

    void openGroup(Context context, String id);

    void openLink(Context context, String url);

    void openExternalLink(Context context, String url);

    void openAttach(Context context, Attach attach, WithUserContent content);

    void openDoc(Context context, AttachDoc doc);

    void startForResult(ActivityLauncher launcher, int requestCode);

    void openForResult(ActivityLauncher launcher, int requestCode);

    void openWithCallback(ActivityLauncher launcher, Function0<Unit> callback);

    PhotoParams parsePhotoParams(Intent intent);

    VideoParams parseVideoParams(Intent intent);

    StoryParams parseStoryParams(Intent intent);

    final class ImBridgeDefaults {

        public static PhotoParams parsePhotoParams(ImBridge bridge, Intent intent)
        {
            return null;
        }

        /**
         * Bit 4 of mask marks the third argument, content, as omitted, so it becomes null. For
         * example, mask 4 calls openAttach(context, attach, null). A non-null marker is rejected
         * with UnsupportedOperationException.
         */
        public static void openAttach$default(ImBridge bridge, Context context, Attach attach, WithUserContent content, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openAttach");
            }
            if ((mask & 4) != 0) {
                content = null;
            }
            bridge.openAttach(context, attach, content);
        }

        public static VideoParams parseVideoParams(ImBridge bridge, Intent intent)
        {
            return null;
        }

        public static StoryParams parseStoryParams(ImBridge bridge, Intent intent)
        {
            return null;
        }

    }
}
