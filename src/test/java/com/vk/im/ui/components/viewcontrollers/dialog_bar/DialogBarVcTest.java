package com.vk.im.ui.components.viewcontrollers.dialog_bar;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.ButtonType;
import com.vk.im.engine.models.dialogs.ConversationBar;
import com.vk.im.ui.formatters.linkparser.LinkSpan;
import com.vk.im.ui.views.ConversationBarButtonsView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogBarVcTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void showsTheBarOfADialogAndReportsItsButtonsAndHide() throws Exception {
        api.answer("messages.getConversationsById", "{\"response\":{\"items\":[{\"peer\":{\"id\":-5},\"conversation_bar\":{\"icon\":\" \","
                + "\"text\":\"Rules at https://example.com/rules, ask @anna or +1 555 0100\",\"buttons\":[{\"type\":\"link\",\"text\":\"Open\","
                + "\"link\":\"https://example.com\"},{\"type\":\"callback\",\"text\":\"Agree\",\"payload\":\"ok\"}]}}]}}");
        ConversationBar bar = ImEngineProvider.get().submitBlocking(null, new DialogsGetByIdExtCmd(new DialogsGetByIdArgs(-5, Source.NETWORK)))
                .dialogs().findCached(-5).getConversationBar();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        DialogBarVc vc = new DialogBarVc(LayoutInflater.from(activity), content);
        content.addView(vc.getView());
        StringBuilder log = new StringBuilder();
        vc.setCallback(new DialogBarVcCallback() {
            public void onHideClick() {
                log.append("hide ");
            }

            public void onButtonClick(ConversationBar.Button button) {
                log.append(button.getType()).append(':').append(button.getPayload()).append(' ');
            }

            public void onHideBarCancel() {
                log.append("hide-cancel ");
            }

            public void onInvokeCallbackCancel() {
            }
        });
        vc.showBar(bar);
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.content_text)).getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals("only the url is a link: mentions and numbers are not", 1, links.length);
        assertEquals("https://example.com/rules", links[0].getLink());
        assertEquals(View.GONE, activity.findViewById(R.id.content_icon).getVisibility());
        ConversationBarButtonsView buttons = activity.findViewById(R.id.content_buttons);
        buttons.getChildAt(1).performClick();
        activity.findViewById(R.id.content_hide).performClick();
        vc.showHideBarProgressDialog();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(ButtonType.CALLBACK + ":ok hide hide-cancel ", log.toString());

        vc.showError(new IllegalStateException());
        assertEquals(View.GONE, activity.findViewById(R.id.content_container).getVisibility());
        assertEquals("Something went wrong", ((TextView) activity.findViewById(R.id.error)).getText().toString());
    }
}
