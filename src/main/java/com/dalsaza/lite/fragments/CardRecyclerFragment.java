/*
 * Builds its view in code: a vertical LinearLayout holding a toolbar and a UsableRecyclerView with
 * the subclass's adapter. Subclasses load pages in doLoadData and report them through
 * onDataLoaded, which appends the items, marks the fragment loaded and judges from the page size
 * whether more can come. A child-attach listener then asks for the next page. The base class reads
 * currentRequest to tell whether a load is in flight, and clears it only in reload.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vk.core.fragments.FragmentImpl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import me.grishka.appkit.views.UsableRecyclerView;

/**
 * A titled list of cards under a toolbar that carries the fragment's options menu. Loads pages of a fixed size
 * through {@link #doLoadData}; the next page is asked for when a row near the list's end shows and the last page
 * was full.
 */
public abstract class CardRecyclerFragment<T> extends FragmentImpl {
    /** The loaded items. */
    protected final ArrayList<T> data = new ArrayList<>();
    /** The request under way, if any. */
    protected Disposable currentRequest;
    private final int pageSize;
    /**
     * False until a page arrives, so no further page is asked for before the first one.
     */
    private boolean more;
    private boolean loaded;
    /**
     * A string resource id, kept so that a title set before the view exists is applied in
     * onCreateView; 0 means no title.
     */
    private int title;
    protected Toolbar toolbar;
    protected UsableRecyclerView list;

    protected CardRecyclerFragment(int pageSize) {
        this.pageSize = pageSize;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    /** Loads count items from offset and hands them to {@link #onDataLoaded(List)}. */
    protected abstract void doLoadData(int offset, int count);

    /** Whether a page has arrived since the last (re)load. */
    protected boolean isLoaded() {
        return loaded;
    }

    /** Loads the first page unless one is under way. */
    protected void loadData() {
        // Asks only for the first page; later pages come through the attach listener.
        if (currentRequest == null) doLoadData(0, pageSize);
    }

    /** Drops the list and loads it again from the start. */
    protected void reload() {
        // Disposing first keeps the cancelled request from delivering into the cleared data.
        if (currentRequest != null) currentRequest.dispose();
        currentRequest = null;
        data.clear();
        loaded = false;
        loadData();
    }

    /** Appends a loaded page; a full page means there may be more. */
    protected void onDataLoaded(List<T> items) {
        data.addAll(items);
        loaded = true;
        // With pageSize 20, a page of 20 items sets more to true and a page of 7 sets it to false.
        // An empty page also stops paging.
        more = items.size() >= pageSize;
        // Before onCreateView, list is null and only data changes; the adapter built later reads
        // it.
        if (list != null) list.getAdapter().notifyDataSetChanged();
    }

    /** Builds the toolbar's menu again. */
    protected void rebuildMenu() {
        if (toolbar == null) return;
        toolbar.getMenu().clear();
        // Needs an attached activity, because getActivity() returns null after the fragment is
        // detached.
        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
    }

    /** Sets the toolbar title. */
    protected void setTitle(int title) {
        this.title = title;
        if (toolbar != null) toolbar.setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(getActivity());
        // Menu clicks go to this fragment's onOptionsItemSelected, because this toolbar is not set
        // up as the activity's action bar.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        if (title != 0) toolbar.setTitle(title);
        layout.addView(toolbar);
        list = new UsableRecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(createAdapter());
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Fires when a row at or beyond data.size() - 3 attaches. With 40 items, attaching
                // position 37 asks for 20 more from offset 40. Repeated asks are blocked only if
                // doLoadData sets currentRequest.
                if (more && currentRequest == null && list.getChildAdapterPosition(view) >= data.size() - 3) doLoadData(data.size(), pageSize);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The menu is built only now, because rebuildMenu needs the toolbar to exist.
        rebuildMenu();
        return layout;
    }
}
