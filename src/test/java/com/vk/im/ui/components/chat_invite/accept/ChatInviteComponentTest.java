package com.vk.im.ui.components.chat_invite.accept;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.im.ui.bridges.ImBridgeProvider;
import com.vk.im.ui.fragments.ChatFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatInviteComponentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private ChatInviteComponent show() {
        ChatInviteComponent component = new ChatInviteComponent(activity, ImEngineProvider.get(), ImBridgeProvider.get(), "https://vk.me/join/abc");
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(component.createView(content));
        component.start();
        assertEquals("progress shows while the preview loads", View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        return component;
    }

    @Test
    public void previewThenJoinOpensTheChat() throws Exception {
        api.answer("messages.getChatPreview", "{\"response\":{\"preview\":{\"title\":\"Book club\",\"members_count\":5}}}");
        api.answer("messages.joinChatByInviteLink", "{\"response\":{\"chat_id\":7}}");
        show();
        Await.until(() -> activity.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        assertEquals("5 members", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        activity.findViewById(R.id.accept).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(2000000007, chat.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("dialog_id"));
        assertEquals("https://vk.me/join/abc", api.lastCall().params.get("link"));
    }

    @Test
    public void aBadLinkShowsTheError() throws Exception {
        api.answer("messages.getChatPreview", "{\"error\":{\"error_code\":917,\"error_msg\":\"Invalid link\"}}");
        show();
        Await.until(() -> activity.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("Invalid link", ((TextView) activity.findViewById(R.id.error)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
