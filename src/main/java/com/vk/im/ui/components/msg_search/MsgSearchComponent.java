/*
 * Each edit of the query field disposes the previous search, reads up to LIMIT dialogs from the
 * cache again, and on the main thread keeps those whose display name contains the trimmed,
 * lower-cased query. found and the adapter's rows are filled in step, so a tapped row's position
 * picks its dialog. The callback gets that dialog with the profiles of the same result. createView
 * has to run before show, hide or setQuery, which reach into the inflated view.
 */
package com.vk.im.ui.components.msg_search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.ui.R;
import com.vk.im.ui.components.common.NotifyIdUtils;
import com.vk.im.ui.components.dialogs_list.SelectionMode;
import com.vk.im.ui.components.msg_search.vc.HideReason;
import com.vk.im.ui.formatters.DisplayNameFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Search over the cached dialogs by name: a query field with a close button, and the matching dialogs.
 */
public class MsgSearchComponent {
    public interface Callback {
        void onDialogClick(DialogExt dialogExt, String entryPoint);

        void onMessageClick(DialogExt dialogExt, int msgId);

        void onHideRequested(HideReason reason);
    }

    /**
     * Only the dialogs in this one cache read are searched, so any beyond the first 200 it returns
     * never match.
     */
    private static final int LIMIT = 200;
    private final ImEngine engine;
    /**
     * Index i here is row i of the adapter; show clears and fills both together.
     */
    private final List<Dialog> found = new ArrayList<>();
    private Callback callback;
    private View view;
    private EditText query;
    private ArrayAdapter<String> adapter;
    /**
     * Replaced on every result, so a click pairs a dialog with the profiles it was found with.
     */
    private ProfilesSimpleInfo profiles;
    private Disposable disposable;

    public MsgSearchComponent(ImEngine engine, Context context, SelectionMode selectionMode) {
        this.engine = engine;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void createView(Context context, ViewGroup parent, ViewStub stub, Bundle savedInstanceState) {
        stub.setLayoutResource(R.layout.vkim_msg_search);
        view = stub.inflate();
        query = view.findViewById(R.id.vkim_search_query);
        ListView results = view.findViewById(R.id.vkim_search_results);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        results.setAdapter(adapter);
        results.setOnItemClickListener((list, item, position, id) -> {
            if (callback != null) {
                callback.onDialogClick(new DialogExt(found.get(position), profiles), "search");
            }
        });
        view.findViewById(R.id.vkim_search_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onHideRequested(HideReason.CLOSE);
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // The view starts hidden; show makes it visible.
        view.setVisibility(View.GONE);
    }

    private void search(String text) {
        // Dropping the previous subscription means a slower, earlier read can never overwrite the
        // results of a newer query.
        if (disposable != null) {
            disposable.dispose();
        }
        // For example, "  Anna " becomes "anna"; the ROOT locale keeps the case rules the same on
        // every device.
        String q = text.trim().toLowerCase(Locale.ROOT);
        // The read runs even for an empty query, whose result then lists nothing.
        disposable = engine.submitWithResult(new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, LIMIT, DialogsFilter.MAIN, Source.CACHE), null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(history -> show(history, q), NotifyIdUtils::showError);
    }

    private void show(DialogsHistory history, String q) {
        profiles = history.getProfiles().toSimpleInfo();
        DisplayNameFormatter formatter = new DisplayNameFormatter();
        found.clear();
        adapter.clear();
        for (Dialog dialog : history.getList()) {
            String name = formatter.format(dialog, profiles);
            // The isEmpty check leaves the results empty for a blank query, for example after hide
            // clears the field.
            if (!q.isEmpty() && name.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(dialog);
                adapter.add(name);
            }
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        query.requestFocus();
    }

    /** Hides the search and tells the callback, which shows the header again; false when it was not shown. */
    public boolean hide(HideReason reason) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        view.setVisibility(View.GONE);
        // Setting empty text fires afterTextChanged, which starts a search that clears the
        // results.
        query.setText("");
        if (callback != null) {
            callback.onHideRequested(reason);
        }
        return true;
    }

    /**
     * show comes first, so the field is visible and focused; setText then starts the search
     * through the text watcher.
     */
    public void setQuery(String text) {
        show();
        query.setText(text);
    }

    /**
     * Stops a search still running, so its result never reaches the adapter; the callback stays
     * set.
     */
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
