/*
 * Pages through a broadcast's comments and feeds them to both the list adapter and the view. Each
 * resume cancels any pending request and asks for the page numbered by how many pages have
 * completed, so a page that failed or was cancelled is requested again next time. The parsed
 * events reach the adapter and the view before the page observer marks the page done. destroy
 * cancels the request and drops the view, so later callbacks skip it.
 */
package com.dalsaza.lite.live.views.chat;

import com.vk.api.base.ApiRequest;
import com.vk.core.util.ToastUtils;
import com.vk.dto.live.LiveEventModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a broadcast's comments page by page (video.getComments, 20 a page, the next page on each resume) and hands
 * each comment to the chat as an event, named by its author: a user, or a community (a negative id).
 */
public class ChatPresenter implements ChatContractPresenter {
    static final int PAGE_SIZE = 20;
    /**
     * Page numbers whose request completed; because this is a set, a repeated page does not raise
     * its size, and the size picks the next page.
     */
    final Set<Integer> handledPages = new HashSet<>();
    private final ChatRecyclerAdapter adapter = new ChatRecyclerAdapter();
    private final int ownerId;
    private final int videoId;
    private ChatContractView view;
    private Disposable request;

    public ChatPresenter(ChatContractView view, int ownerId, int videoId) {
        this.view = view;
        this.ownerId = ownerId;
        this.videoId = videoId;
        view.setPresenter(this);
        view.setAdapter(adapter);
    }

    /**
     * Static accessor so the nested observer can read the view, which becomes null after destroy.
     */
    static ChatContractView getView(ChatPresenter presenter) {
        return presenter.view;
    }

    private void loadPage(int page) {
        ApiRequest<List<LiveEventModel>> comments = new ApiRequest<List<LiveEventModel>>("video.getComments") {
            @Override
            public List<LiveEventModel> parse(JSONObject json) throws Exception {
                JSONObject response = json.getJSONObject("response");
                // Maps author ids to display names: users under their id, communities under the
                // negated id, so the two never share a key.
                HashMap<Integer, String> names = new HashMap<>();
                JSONArray profiles = response.optJSONArray("profiles");
                for (int i = 0; profiles != null && i < profiles.length(); i++) {
                    JSONObject p = profiles.getJSONObject(i);
                    names.put(p.getInt("id"), p.optString("first_name") + " " + p.optString("last_name"));
                }
                JSONArray groups = response.optJSONArray("groups");
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    names.put(-groups.getJSONObject(i).getInt("id"), groups.getJSONObject(i).optString("name"));
                }
                JSONArray items = response.getJSONArray("items");
                List<LiveEventModel> events = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // A from_id missing from both lists, or an absent from_id read as 0, gives a
                    // null author name.
                    events.add(new LiveEventModel(names.get(item.optInt("from_id")), item.optString("text")));
                }
                return events;
            }
        };
        // The offset counts whole pages: page 2 asks for comments 40 to 59.
        comments.param("owner_id", ownerId).param("video_id", videoId).param("offset", page * PAGE_SIZE)
                .param("count", PAGE_SIZE).param("extended", 1);
        // Each event always goes to the adapter, and to the view only while the view is set; the
        // observer ignores the true result.
        request = comments.toUiObservable().map(events -> {
            for (LiveEventModel event : events) {
                adapter.add(event);
                if (view != null) {
                    view.enqueueEvent(event);
                }
            }
            return true;
        }).subscribeWith(new PageRequestObserver(this, page));
    }

    @Override
    public void resume() {
        // Cancelling first keeps only one page request in flight; a cancelled page never
        // completes, so it stays unmarked.
        if (request != null) {
            request.dispose();
        }
        // With pages 0 and 1 handled, the size is 2, so page 2 loads.
        loadPage(handledPages.size());
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        if (request != null) {
            request.dispose();
        }
        view = null;
    }

    /**
     * Observer for one page request. Only completion marks the page handled and notifies the view, and
     * onNext values are ignored.
     */
    static class PageRequestObserver extends DisposableObserver<Boolean> {
        final int page;
        final ChatPresenter presenter;

        PageRequestObserver(ChatPresenter chatPresenter, int page) {
            super();
            this.presenter = chatPresenter;
            this.page = page;
        }

        @Override
        public void onComplete() {
            this.presenter.handledPages.add(this.page);
            ToastUtils.show(2131821924);
            // The view may already be gone, so it is checked before onPageHandled.
            if (ChatPresenter.getView(this.presenter) != null) {
                ChatPresenter.getView(this.presenter).onPageHandled(this.page);
            }
        }

        @Override
        public void onNext(Boolean aBoolean) {
        }

        @Override
        public void onError(Throwable th) {
            ToastUtils.show(2131821920);
        }
    }
}
