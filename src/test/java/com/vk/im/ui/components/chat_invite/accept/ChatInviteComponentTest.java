/*
 * Drives the chat invite screen from a join link to either a joined chat or a shown error. show()
 * passes the link to LinkProcessor, checks that it lands on ChatInviteFragment, and builds a
 * second MainActivity from that intent. Each test sets its api answers before calling show(), so
 * they are in place for the preview request the screen makes.
 */
package com.vk.im.ui.components.chat_invite.accept;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.api.base.ApiStandIn;
import com.vk.common.links.LinkProcessor;
import com.vk.im.ui.fragments.ChatFragment;
import com.vk.im.ui.fragments.ChatInviteFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatInviteComponentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** Opens the invite link through the app's links, then the invite screen it starts. */
    private MainActivity show() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkProcessor.openLink(home, "https://vk.me/join/abc");
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatInviteFragment.class.getName(), invite.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // Robolectric only records a started intent and does not run it, so the invite screen is
        // built from that intent by hand.
        return Robolectric.buildActivity(MainActivity.class, invite).setup().get();
    }

    @Test
    public void previewThenJoinOpensTheChat() throws Exception {
        api.answer("messages.getChatPreview", "{\"response\":{\"preview\":{\"title\":\"Book club\",\"members_count\":5}}}");
        api.answer("messages.joinChatByInviteLink", "{\"response\":{\"chat_id\":7}}");
        MainActivity activity = show();
        // The content container turns visible once the preview has arrived. members_count 5 must
        // then read "5 members".
        Await.until(() -> activity.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        assertEquals("5 members", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        activity.findViewById(R.id.accept).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // chat_id 7 in the join answer must come back as dialog_id 2000000007. The join request
        // must carry the same link the screen was opened with.
        assertEquals(2000000007, chat.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("dialog_id"));
        assertEquals("https://vk.me/join/abc", api.lastCall().params.get("link"));
    }

    @Test
    public void aBadLinkShowsTheError() throws Exception {
        // With an error answer to the preview, its error_msg must be shown word for word. The
        // progress view must be gone instead of spinning beside it.
        api.answer("messages.getChatPreview", "{\"error\":{\"error_code\":917,\"error_msg\":\"Invalid link\"}}");
        MainActivity activity = show();
        Await.until(() -> activity.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("Invalid link", ((TextView) activity.findViewById(R.id.error)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
