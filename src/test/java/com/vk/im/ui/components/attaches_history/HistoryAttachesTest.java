package com.vk.im.ui.components.attaches_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.core.serialize.Serializer;
import com.vk.im.engine.models.attaches.HistoryAttach;
import com.vk.im.ui.R;
import com.vk.im.ui.components.attaches_history.attaches.adapter.LinkAttachAdapter;
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.AudioAttachViewTypeDelegate;
import com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem;
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem;
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachesState;
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioTrackStatePaused;
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem;
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesState;
import com.vk.im.ui.media.audio.AudioTrack;
import com.vk.im.ui.views.adapter.ListItem;
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter;
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate;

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
public class HistoryAttachesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":0,\"items\":[]}}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return rv;
    }

    @Test
    public void linksListWithItsNextPageLoading() {
        SimpleAttachesState state = new SimpleAttachesState(List.of(new SimpleAttachListItem(new HistoryAttach(1, "News", "https://a.example/news")),
                new SimpleAttachListItem(new HistoryAttach(2, "Docs", "https://a.example/docs"))), false, false, false);
        SimpleAttachesState loadingMore = state.copyOrDefault(null, null, true, null);
        SimpleAttachesState back = Serializer.unmarshall(Serializer.marshall(loadingMore), null);
        assertEquals(loadingMore, back);
        assertEquals(state.getItems(), back.getItems());
        assertTrue(back.getPageLoading());

        LinkAttachAdapter adapter = new LinkAttachAdapter();
        List<String> clicked = new ArrayList<>();
        adapter.setCallback(item -> clicked.add(item.getHistoryAttach().getUrl()));
        List<ListItem> items = new ArrayList<>(back.getItems());
        if (back.getPageLoading()) items.add(new LoadingItem());
        adapter.setItems(items);
        RecyclerView rv = list(adapter);
        assertEquals(3, rv.getChildCount());
        assertEquals("Docs", ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertTrue(rv.getChildAt(2) instanceof ProgressBar);
        rv.getChildAt(1).performClick();
        assertEquals(List.of("https://a.example/docs"), clicked);
    }

    @Test
    public void audioStatesAndTapsReachTheCallbackSetNow() {
        AudioAttachListItem song = new AudioAttachListItem(new HistoryAttach(5, "Song", "https://a.example/song.mp3"));
        AudioAttachesState state = new AudioAttachesState(List.of(song), true, false, false);
        AudioAttachesState back = Serializer.unmarshall(Serializer.marshall(state.copyOrDefault(null, false, null, true)), null);
        assertEquals(new AudioAttachesState(List.of(song), false, false, true), back);
        assertEquals(new AudioTrackStatePaused(new AudioTrack(5)), new AudioTrackStatePaused(new AudioTrack(5)));

        AudioAttachViewTypeDelegate delegate = new AudioAttachViewTypeDelegate();
        DelegationAdapter adapter = new DelegationAdapter();
        adapter.getDelegates().put(0, (ViewTypeDelegate<ListItem>) (ViewTypeDelegate<?>) delegate);
        adapter.setItems(List.of(song));
        RecyclerView rv = list(adapter);
        View row = rv.getChildAt(0);
        assertEquals("Song", ((TextView) row).getText().toString());
        row.performClick();
        List<Integer> heard = new ArrayList<>();
        delegate.setCallback(item -> heard.add(item.getAttachId()));
        row.performClick();
        assertEquals(List.of(5), heard);
    }
}
