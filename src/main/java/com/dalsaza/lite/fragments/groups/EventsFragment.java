/*
 * Lists the user's communities in pages of 20, reading the kind from filter(), which defaults to
 * events. doLoadData sends groups.get with extended=1. Each page goes through onLoaded, which
 * updates Groups and then hands the page to the grid. Each holder is a TextView, and its taps go
 * through EventsFragmentCallback, which can read the optional group listener through
 * getGroupListener.
 */
package com.dalsaza.lite.fragments.groups;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.ListAPIRequest;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.Groups;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.fragments.b.GridAdapter;
import com.dalsaza.lite.fragments.b.GridFragment;
import com.dalsaza.lite.functions.VoidF1;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.core.util.Screen;
import com.vk.profile.ui.BaseProfileFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The current user's events (the "filter" argument of groups.get), in pages of 20. A tap opens the community,
 * or goes to the group listener when one is set.
 */
public class EventsFragment extends GridFragment<Group> {
    /**
     * Null until setGroupListener is called.
     */
    private VoidF1<Group> groupListener;

    public EventsFragment() {
        // Every page asks for 20 groups.
        super(20);
    }

    static VoidF1<Group> getGroupListener(EventsFragment fragment) {
        return fragment.groupListener;
    }

    /** Hands picked groups to the listener instead of opening them. */
    public void setGroupListener(VoidF1<Group> listener) {
        groupListener = listener;
    }

    /**
     * Subclasses override this to load another kind; the value is sent as groups.get's filter.
     */
    protected String filter() {
        return "events";
    }

    void onGroupSelected(Group group) {
        // The profile is opened with the negated id: group 123 opens profile -123.
        new BaseProfileFragment.ProfileBuilder(-group.id).go(getActivity());
    }

    /** Takes a loaded page. */
    protected void onLoaded(List<Group> groups) {
        // The shared Groups data is updated before the page is shown.
        Groups.update(groups);
        onDataLoaded(groups);
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        setTitle(R.string.groups_title);
        // The first page is requested as soon as the fragment attaches.
        loadData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new Adapter(this);
    }

    @Override
    protected void doLoadData(int offset, int count) {
        currentRequest = new ListAPIRequest<Group>("groups.get", new JsonParser<Group>() {
            @Override
            public Group parse(JSONObject json) throws JSONException {
                return new Group(json);
            }
        }).param("extended", 1).param("filter", filter()).param("count", count).param("offset", offset).setCallback(new SimpleCallback<VKList<Group>>(this) {
            @Override
            public void onSuccess(VKList<Group> groups) {
                // The request is cleared before the page is handled.
                currentRequest = null;
                onLoaded(groups);
            }
        }).exec();
    }

    static class Adapter extends GridAdapter<GroupHolder> {
        final EventsFragment fragment;

        Adapter(EventsFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(new TextView(parent.getContext()), new EventsFragmentCallback(this));
        }
    }

    static class GroupHolder extends RecyclerHolder<Group> {
        private Group group;

        GroupHolder(TextView view, VoidF1<Group> onClick) {
            super(view);
            view.setTextSize(17);
            view.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12));
            // The holder's current group is read at tap time, so a recycled holder reports the
            // item it is bound to now.
            view.setOnClickListener(v -> onClick.invoke(group));
        }

        @Override
        public void bind(Group group) {
            this.group = group;
            ((TextView) itemView).setText(group.name);
        }
    }
}
