/*
 * Robolectric test of ImShortcutHelper. It fills the engine's cache with one chat from the
 * network, builds shortcut arguments for that chat and pins them through ShortcutManager. It then
 * checks that a dialog missing from the cache is refused.
 */
package com.dalsaza.lite.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.ShortcutManager;

import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImShortcutHelperTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void cachedDialogIsPinnedUnderItsNameAndAnUncachedOneFails() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":2000000001},"
                + "\"chat_settings\":{\"title\":\"Book club\"}},\"last_message\":{\"id\":9}}]}}");
        ImEngine engine = ImEngineProvider.get();
        // Blocks until the network load has stored the chat, which createDialogWidgetArgs then
        // finds in the engine.
        engine.submitBlocking(null, new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, 20, DialogsFilter.MAIN, Source.NETWORK), null));
        Context context = RuntimeEnvironment.getApplication();
        ImDialogShortcutArgs args = ImShortcutHelper.INSTANCE.createDialogWidgetArgs(engine, 2000000001);
        // The label is the chat's title from chat_settings.
        assertEquals("Book club", args.getLabel());
        ImShortcutHelper.INSTANCE.pinShortcut(context, args);
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // The pinned shortcut id is im-dialog- followed by the peer id.
        assertEquals("im-dialog-2000000001", manager.getPinnedShortcuts().get(0).getId());
        try {
            // Peer 5 was never loaded, so building its arguments throws IllegalStateException.
            ImShortcutHelper.INSTANCE.createDialogWidgetArgs(engine, 5);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
