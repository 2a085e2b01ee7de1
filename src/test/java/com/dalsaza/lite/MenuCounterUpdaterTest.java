/*
 * Checks that a counter update fills the menu state when signed in, and makes no API calls when
 * signed out.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuCounterUpdaterTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void signedInStartFetchesCountersAndUnreadDialogsFromTheCache() throws Exception {
        api.answer("execute.getCountersAndInfo", "{\"response\":{\"counters\":{\"messages\":4,\"friends\":1}}}");
        api.answer("messages.getConversations", "{\"response\":{\"count\":2,\"items\":[{\"conversation\":{\"peer\":{\"id\":2},\"unread_count\":3},\"last_message\":{\"id\":9}},"
                + "{\"conversation\":{\"peer\":{\"id\":3}},\"last_message\":{\"id\":8}}]}}");
        // Loads the two sample conversations into the IM cache first. Only peer 2 has unread
        // messages.
        ImEngineProvider.get().submitBlocking(null, new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, 20, DialogsFilter.MAIN, Source.NETWORK), null));
        // Waits until the cache answers a non-empty unread dialog count, so updateCounters finds
        // the cache ready.
        Await.until(() -> !ImEngineProvider.get().submitBlocking(null, new DialogsCountGetCmd(DialogsFilter.UNREAD, Source.CACHE, false)).isEmpty());
        MenuCounterUpdater.updateCounters();
        // The messages value of 4 comes from the counters answer. The unread value of 1 is the one
        // unread dialog in the cache, not that dialog's 3 messages.
        Await.until(() -> MenuCountersState.getCounters().getMessages() == 4 && MenuCountersState.getUnreadMessages() == 1);
    }

    @Test
    public void nothingIsFetchedSignedOut() throws Exception {
        VKAccountManager.setCurrent(0, null);
        MenuCounterUpdater.updateCounters();
        // A fixed 100 ms wait gives any background request time to reach the server before the
        // empty check.
        Thread.sleep(100);
        assertTrue(api.server.calls.isEmpty());
    }
}
