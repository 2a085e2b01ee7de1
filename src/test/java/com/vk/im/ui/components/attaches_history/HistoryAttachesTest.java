/*
 * Walks from an open chat through its settings to the attachments screen. It checks that the
 * screen asks messages.getHistoryAttachments for one media type at a time for peer 2000000001, and
 * loads more links as the list scrolls. It also checks that an invite link opens
 * ChatInviteFragment and that picking the second tab reloads the list with audio. The answer mixes
 * one audio item with the links, so the test depends on the screen showing only the type it asked
 * for.
 */
package com.vk.im.ui.components.attaches_history;

import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.findText;
import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.texts;
import static com.vk.im.ui.fragments.ChatFragmentTest.answerSamples;
import static com.vk.im.ui.fragments.ChatFragmentTest.next;
import static com.vk.im.ui.fragments.ChatFragmentTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.im.ui.R;
import com.vk.im.ui.fragments.ChatInviteFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryAttachesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void settingsAttachesListTheChatsLinksPageByPageAndItsAudio() throws Exception {
        StringBuilder items = new StringBuilder("{\"attachment\":{\"type\":\"audio\",\"audio\":{\"id\":7,\"title\":\"Theme\",\"url\":\"https://a.example/7.mp3\"}}}");
        items.append(",{\"attachment\":{\"type\":\"link\",\"link\":{\"title\":\"Reading group\",\"url\":\"https://vk.me/join/abc\"}}}");
        // One audio item comes first, then the invite link and links 2 to 35, which makes 35 links
        // under a count of 36.
        for (int i = 2; i < 36; i++) {
            items.append(",{\"attachment\":{\"type\":\"link\",\"link\":{\"title\":\"Link ").append(i).append("\",\"url\":\"https://a.example/").append(i).append("\"}}}");
        }
        api.answer("messages.getHistoryAttachments", "{\"response\":{\"count\":36,\"items\":[" + items + "]}}");
        // The chat and settings screens also need the sample conversation, history and chat
        // answers.
        answerSamples(api, "messages.getConversationsById", "messages.getHistory", "messages.getChat");
        MainActivity chat = openChat(api);
        chat.findViewById(R.id.toolbar).performClick();
        MainActivity settings = next(chat);
        Await.until(() -> findText(settings.findViewById(R.id.vkim_content), "Attachments") != null);
        findText(settings.findViewById(R.id.vkim_content), "Attachments").performClick();
        MainActivity attaches = next(settings);
        RecyclerView list = attaches.findViewById(R.id.list);
        Await.until(() -> texts(list).contains("Reading group"));
        // The audio item is in the same answer, so its absence shows that the links tab filters by
        // type.
        assertTrue("links only", !texts(list).contains("Theme"));
        assertEquals("link", api.lastCall().params.get("media_type"));
        assertEquals("2000000001", api.lastCall().params.get("peer_id"));

        list.scrollToPosition(28);
        // 35 is every link in the answer. The wait ends once the page loaded by scrolling has been
        // added, and that request must carry offset 30.
        Await.until(() -> list.getAdapter().getItemCount() == 35);
        assertEquals("30", api.lastCall().params.get("offset"));

        list.scrollToPosition(0);
        Await.until(() -> findText(list, "Reading group") != null);
        ((View) findText(list, "Reading group").getParent()).performClick();
        assertEquals(ChatInviteFragment.class.getName(), shadowOf(attaches).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_FRAGMENT));

        TabLayout tabs = attaches.findViewById(R.id.tabs);
        // Tab 1 switches the type to audio. The list reloads with media_type audio, and the
        // toolbar title follows the tab.
        tabs.getTabAt(1).select();
        Await.until(() -> texts(attaches.findViewById(R.id.list)).contains("Theme"));
        assertEquals("audio", api.lastCall().params.get("media_type"));
        assertEquals("Audio", ((android.support.v7.widget.Toolbar) attaches.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
