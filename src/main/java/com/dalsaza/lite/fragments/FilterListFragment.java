/*
 * Shows the users returned by the subclass's GetUsersGroupRequest in a RecyclerView, through an
 * inline adapter over users. Each row's remove button sends the request's removeMethod with the
 * user's uid as owners_ids, and a successful call then invokes loadStories. Rows leave the list
 * only through removeUser. Every subscription goes into one CompositeDisposable, which is disposed
 * in onDestroy.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.dalsaza.lite.api.requests.GetUsersGroupRequest;
import com.vk.core.util.RxUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * The users a filter hides, under a toolbar. A user's remove button takes them off the filter through the API; their
 * content is then loaded again ({@link #loadStories}).
 */
public abstract class FilterListFragment extends Fragment {
    private final ArrayList<UserProfile> users = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Toolbar toolbar;
    /**
     * Kept for its removeMethod, which each remove call uses.
     */
    private GetUsersGroupRequest request;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A plain anonymous holder; its views are looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserProfile user = users.get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(user.fullName);
            // The click captures the user object, not the position, so it still removes the right
            // user after rows shift.
            holder.itemView.findViewById(R.id.remove).setOnClickListener(v -> remove(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    };

    protected abstract int getTitleRes();

    protected abstract int getDescriptionRes();

    protected abstract GetUsersGroupRequest createRequest();

    protected abstract void loadStories(UserProfile user);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_list, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        // A subclass returns 0 to show no title or no subtitle.
        if (getTitleRes() != 0) toolbar.setTitle(getTitleRes());
        if (getDescriptionRes() != 0) toolbar.setSubtitle(getDescriptionRes());
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        request = createRequest();
        // Each onCreateView starts a new load, and its result replaces users wholesale.
        disposables.add(request.toUiObservable().subscribe(loaded -> {
            users.clear();
            users.addAll(loaded);
            adapter.notifyDataSetChanged();
        }, RxUtil.errorConsumer()));
        return view;
    }

    private void remove(UserProfile user) {
        // The API call does not change users; the list changes only through removeUser.
        disposables.add(new ResultlessAPIRequest(request.removeMethod).param("owners_ids", user.uid).toUiObservable()
                .subscribe(done -> loadStories(user), RxUtil.errorConsumer()));
    }

    protected void removeUser(UserProfile user) {
        // indexOf finds the user through UserProfile.equals; a user not in the list is ignored.
        int index = users.indexOf(user);
        if (index < 0) return;
        users.remove(index);
        // notifyItemRemoved keeps the other rows in place and animates only the removed one.
        adapter.notifyItemRemoved(index);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Cancels pending loads and removals so that no callback reaches the fragment after
        // destruction. Anything added to the CompositeDisposable later is disposed at once.
        disposables.dispose();
        super.onDestroy();
    }
}
