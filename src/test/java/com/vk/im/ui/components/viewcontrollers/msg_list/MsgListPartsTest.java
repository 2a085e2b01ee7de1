package com.vk.im.ui.components.viewcontrollers.msg_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.internal.a.WebUrlCacheController;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.attaches.Attach;
import com.vk.im.engine.models.attaches.AttachDoc;
import com.vk.im.engine.models.attaches.AttachMoneyRequest;
import com.vk.im.engine.models.content.MoneyRequest;
import com.vk.im.engine.models.content.MoneyRequestChat;
import com.vk.im.engine.models.content.MoneyRequestPersonal;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;
import com.vk.im.engine.models.users.User;
import com.vk.im.ui.R;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartMoneyRequestChatHolder;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartMoneyRequestPersonalHolder;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.MsgPartPodcastEpisodeHolder;
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.base.CornersHelper;
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry;
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl.LabelControllerImpl;
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl.ListControllerImpl;
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl.StickyDateController;
import com.vk.im.ui.formatters.DialogTimeFormatter;
import com.vk.im.ui.formatters.MoneyRequestFormatterTest;
import com.vk.im.ui.views.Corners;
import com.vk.im.ui.views.msg.MsgPartSnippetView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MsgListPartsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private static final long DAY = 86_400_000L, T0 = 1_700_000_000_000L;
    private MainActivity activity;
    private final List<String> heard = new ArrayList<>();
    private final MsgListAdapterCallback callback = new MsgListAdapterCallback() {
        public void onAttachClick(Msg msg, NestedMsg nestedMsg, Attach attach) { heard.add("click " + msg.getId()); }
        public void onAttachLongClick(Msg msg, NestedMsg nestedMsg, Attach attach) { heard.add("long " + msg.getId()); }
        public void onMemberClick(Member member) { heard.add("member " + member.getId()); }
    };

    @Before
    public void start() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":0,\"items\":[]}}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Msg msg(int id, int from, long time, String more) throws Exception {
        return new Msg(new JSONObject("{\"id\":" + id + ",\"from_id\":" + from + ",\"peer_id\":1,\"text\":\"m" + id + "\",\"date\":" + time / 1000 + more + "}"));
    }

    private RecyclerView list(MsgListAdapter adapter, FrameLayout frame, int height) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        frame.addView(rv, new FrameLayout.LayoutParams(480, height));
        activity.setContentView(frame);
        frames();
        return rv;
    }

    @Test
    public void rowsSpacedByKindAndGroup() throws Exception {
        MsgListAdapter adapter = new MsgListAdapter();
        adapter.setEntries(List.of(new AdapterEntry(AdapterEntry.TYPE_DATE, T0, null, null),
                new AdapterEntry(52, T0, msg(1, 7, T0, ""), null),
                new AdapterEntry(52, T0, msg(2, 7, T0 + 90_000, ""), null),
                new AdapterEntry(52, T0, msg(3, 7, T0 + 210_000, ""), null),
                new AdapterEntry(AdapterEntry.TYPE_UNREAD, T0, null, null),
                new AdapterEntry(53, T0, msg(4, 8, T0 + 300_000, ""), null),
                new AdapterEntry(50, T0, msg(4, 8, T0 + 300_000, ""), null),
                new AdapterEntry(50, T0, msg(5, 8, T0 + 310_000, ""), null)));
        RecyclerView rv = list(adapter, new FrameLayout(activity), 600);
        rv.addItemDecoration(new ItemDecorationImpl(adapter));
        frames();
        int[] bottoms = new int[8];
        for (int i = 0; i < 8; i++) bottoms[i] = rv.getLayoutManager().getBottomDecorationHeight(rv.getChildAt(i));
        // date above a flat message 8; grouped flat 5; 120 s apart 1; unread below flat 1; flat below unread 4;
        // two rows of one message 0; a bubble above anything 0; the last row 0.
        assertEquals("[8, 5, 1, 1, 4, 0, 0, 0]", java.util.Arrays.toString(bottoms));
        assertEquals("Unread messages", ((TextView) rv.getChildAt(4)).getText().toString());
    }

    @Test
    public void stickyDateFollowsTheTopOfTheList() throws Exception {
        List<AdapterEntry> entries = new ArrayList<>();
        for (long day : new long[]{T0, T0 + DAY}) {
            entries.add(new AdapterEntry(AdapterEntry.TYPE_DATE, day, null, null));
            for (int i = 0; i < 10; i++) entries.add(new AdapterEntry(50, day, msg(entries.size(), 7, day, ""), null));
        }
        MsgListAdapter adapter = new MsgListAdapter();
        adapter.setEntries(entries);
        FrameLayout frame = new FrameLayout(activity);
        TextView label = new TextView(activity);
        label.setPadding(0, 10, 0, 10);
        RecyclerView rv = list(adapter, frame, 300);
        frame.addView(label);
        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
        StickyDateController controller = new StickyDateController(rv, new LabelControllerImpl(label), new ListControllerImpl(rv, llm, adapter));
        controller.setAttached(true);
        frames();
        assertEquals(View.INVISIBLE, label.getVisibility());

        scroll(rv, llm.findViewByPosition(3).getTop());
        DialogTimeFormatter dates = new DialogTimeFormatter(activity);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(dates.format(T0), label.getText().toString());
        assertTrue("sticky past the second row", label.isActivated());

        llm.scrollToPositionWithOffset(8, 0);
        frames();
        scroll(rv, llm.findViewByPosition(11).getTop() + 3);
        assertEquals("the next day's row passed under the label", dates.format(T0 + DAY), label.getText().toString());
        assertEquals(View.INVISIBLE, llm.findViewByPosition(11).getVisibility());
        assertEquals(0f, label.getTranslationY(), 0f);

        scroll(rv, -10);
        View dateRow = llm.findViewByPosition(11);
        assertEquals(dates.format(T0), label.getText().toString());
        assertEquals(View.VISIBLE, dateRow.getVisibility());
        assertEquals("pushed up by the row below", dateRow.getTop() - label.getBottom(), (int) label.getTranslationY());
        assertNotEquals(0f, label.getTranslationY());
    }

    private static void scroll(RecyclerView rv, int dy) {
        rv.smoothScrollBy(0, dy);
        for (int i = 0; i < 100 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) frames();
        frames();
    }

    @Test
    public void moneyRequestPartsShowStateAndButton() throws Exception {
        SparseArray<User> users = new SparseArray<>();
        users.put(5, new User(new JSONObject("{\"id\":5,\"first_name\":\"Anna\",\"last_name\":\"Petrova\"}")));
        ProfilesSimpleInfo profiles = new ProfilesSimpleInfo(users);
        Msg msg = msg(9, 2, T0, "");
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        MsgPartMoneyRequestChatHolder chatHolder = new MsgPartMoneyRequestChatHolder(
                LayoutInflater.from(activity).inflate(R.layout.vkim_msg_part_money_request_chat, frame, false));
        View view = chatHolder.onCreateView(LayoutInflater.from(activity), frame);
        frame.addView(view);
        chatHolder.bind(new MsgPartHolderBindArgs(msg, null, new AttachMoneyRequest(MoneyRequestFormatterTest.chat(false, false)), new Member(1), profiles, callback));
        assertEquals("150 of 1 000 ₽ collected", text(view, R.id.progress_text));
        assertEquals("Anna Petrova and 2 others sent money", text(view, R.id.members_text));
        assertEquals(View.GONE, view.findViewById(R.id.empty).getVisibility());
        assertEquals("Send", text(view, R.id.button));
        view.findViewById(R.id.button).performClick();
        assertEquals(List.of("click 9"), heard);

        chatHolder.bind(new MsgPartHolderBindArgs(msg, null, new AttachMoneyRequest(MoneyRequestFormatterTest.chat(false, false)), new Member(2), profiles, callback));
        assertEquals("History", text(view, R.id.button));
        MoneyRequestChat mineOnly = new MoneyRequestChat(3, 2, 1, false, "", new MoneyRequest.Amount(100, "1 ₽"), new MoneyRequest.Amount(0, ""), true, List.of(new Member(1)), 1, true);
        chatHolder.bind(new MsgPartHolderBindArgs(msg, null, new AttachMoneyRequest(mineOnly), new Member(1), profiles, callback));
        assertEquals("You sent money", text(view, R.id.members_text));
        MoneyRequestChat none = new MoneyRequestChat(3, 2, 1, true, "", new MoneyRequest.Amount(), new MoneyRequest.Amount(), true, List.of(), 0, false);
        chatHolder.bind(new MsgPartHolderBindArgs(msg, null, new AttachMoneyRequest(none), new Member(1), profiles, callback));
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progress_line).getVisibility());
        assertEquals("processed", "About", text(view, R.id.button));

        MsgPartSnippetView snippet = new MsgPartSnippetView(activity);
        MsgPartMoneyRequestPersonalHolder personal = new MsgPartMoneyRequestPersonalHolder(snippet);
        personal.bind(new MsgPartHolderBindArgs(msg(10, 2, T0, ""), null, new AttachMoneyRequest(
                new MoneyRequestPersonal(4, 2, 1, false, "", new MoneyRequest.Amount(50000, "500 ₽"), 0)), new Member(1), profiles, callback));
        assertEquals("500 ₽", snippet.getTitleView().getText().toString());
        assertEquals("Send", snippet.getButtonView().getText().toString());
        snippet.performClick();
        assertEquals(List.of("click 9", "click 10"), heard);
    }

    /** Runs the main looper over a few frames (layout passes, scroll steps). */
    private static void frames() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void partCornersFollowContentAround() throws Exception {
        CornersHelper helper = new CornersHelper(activity);
        MsgPartPodcastEpisodeHolder holder = new MsgPartPodcastEpisodeHolder();
        View view = holder.onCreateView(LayoutInflater.from(activity), new FrameLayout(activity));
        Msg textOnly = msg(11, 2, T0, "");
        helper.applyCorners(holder, null, textOnly, true, true, true, true);
        assertCorners(holder.getCorners(), 4, 4, 16, 16);
        helper.applyCorners(holder, null, msg(12, 2, T0, ",\"text\":\"\",\"attachments\":[{\"type\":\"doc\",\"doc\":{\"url\":\"u\"}}]"), true, false, false, true);
        assertCorners(holder.getCorners(), 16, 4, 4, 4);
        helper.applyCorners(holder, new NestedMsg(textOnly), textOnly, true, true, true, true);
        assertCorners(holder.getCorners(), 4, 4, 4, 4);

        holder.bind(new MsgPartHolderBindArgs(textOnly, null, new AttachDoc("u"), new Member(1), new ProfilesSimpleInfo(new SparseArray<>()), callback));
        view.performClick();
        assertTrue(view.performLongClick());
        assertEquals(List.of("click 11", "long 11"), heard);
    }

    private static void assertCorners(Corners c, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        assertEquals(List.of(topLeft, topRight, bottomRight, bottomLeft), List.of(c.getTopLeft(), c.getTopRight(), c.getBottomRight(), c.getBottomLeft()));
    }

    @Test
    public void webUrlCacheControllerListensToTheListAndLeavesIt() {
        MsgListAdapter adapter = new MsgListAdapter();
        RecyclerView rv = list(adapter, new FrameLayout(activity), 300);
        WebUrlCacheController controller = new WebUrlCacheController();
        rv.addOnScrollListener(controller);
        controller.attach(rv);
        controller.setListener(new WebUrlCacheController.Listener() { });
        rv.scrollBy(0, 10);
        controller.detach(rv);
        assertEquals(0, rv.getItemDecorationCount());
        assertEquals(adapter, rv.getAdapter());
    }
}
