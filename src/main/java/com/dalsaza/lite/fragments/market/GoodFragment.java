/*
 * Shows one market good as a three-row list. onCreateView builds a toolbar over a RecyclerView,
 * then asks market.getById for the good named by the "owner_id" and "id" arguments. On success it
 * fills rows with the title, the price text and the description, and notifies the adapter. The
 * description row is clipped to three lines, and a tap on it opens showDescription, which shows
 * the full text in a centred popup. onDestroyView disposes the pending request and dismisses any
 * popup.
 */
package com.dalsaza.lite.fragments.market;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.api.base.ApiRequest;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * A market good ("owner_id", "id"): its title, price and description. A tap on the toolbar scrolls back to the
 * top; a tap on the description shows it whole in a popup, which back closes first.
 */
public class GoodFragment extends FragmentImpl {
    /**
     * Created in onCreateView; classes of this package reach it through getRecyclerView.
     */
    private RecyclerView list;
    /**
     * Null until the description is first tapped; each tap replaces it with a new popup, and
     * onDestroyView dismisses the last one.
     */
    private PopupWindow popup;
    /**
     * The market.getById subscription; onDestroyView disposes it so that a late response never
     * reaches a destroyed view.
     */
    private Disposable loading;
    /**
     * Row texts in a fixed order: 0 is the title, 1 the price text and 2 the description. Adapter
     * positions index this list directly.
     */
    private final ArrayList<String> rows = new ArrayList<>();

    /**
     * Static accessors hand the private list and popup to other classes of this package.
     */
    static RecyclerView getRecyclerView(GoodFragment fragment) {
        return fragment.list;
    }

    static PopupWindow getPopup(GoodFragment fragment) {
        return fragment.popup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Focusable in touch mode so the layout can hold focus and receive key events through its
        // key listener.
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new GoodFragmentKeyListener(this));
        Toolbar toolbar = new Toolbar(getActivity());
        toolbar.setOnClickListener(new GoodFragmentClickListener(this));
        layout.addView(toolbar);
        list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView row = (TextView) holder.itemView;
                row.setText(rows.get(position));
                // Both branches set the limit because holders are recycled: a holder that once
                // showed the description must not keep three lines on another row.
                row.setMaxLines(position == 2 ? 3 : Integer.MAX_VALUE);
                // A null listener clears any click handler left on a recycled holder, so only row
                // 2 opens the popup.
                row.setOnClickListener(position == 2 ? v -> showDescription(rows.get(2)) : null);
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // item_ids joins the owner and the item with an underscore, so owner_id -5 and id 12 give
        // "-5_12".
        loading = new ApiRequest<JSONObject>("market.getById")
                .param("item_ids", getArguments().getInt("owner_id") + "_" + getArguments().getInt("id")).toUiObservable()
                .subscribe(json -> {
                    // Only the first item is read. A missing response, an empty items array or a
                    // missing price throws here, and RxJava passes the throw from onNext to the
                    // error consumer, which shows the toast.
                    JSONObject good = json.getJSONObject("response").getJSONArray("items").getJSONObject(0);
                    toolbar.setTitle(good.optString("title"));
                    rows.add(good.optString("title"));
                    rows.add(good.getJSONObject("price").optString("text"));
                    rows.add(good.optString("description"));
                    // rows is changed in place, so the adapter must be told before the three rows
                    // appear.
                    list.getAdapter().notifyDataSetChanged();
                }, error -> ToastUtils.show(R.string.error));
        return layout;
    }

    private void showDescription(String description) {
        TextView text = new TextView(getActivity());
        text.setText(description);
        text.setBackgroundColor(0xffffffff);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the popup takes the full width and the
        // height of the text.
        popup = new PopupWindow(text, -1, -2);
        popup.showAtLocation(getView(), android.view.Gravity.CENTER, 0, 0);
        // Focus returns to the fragment's root, the focusable layout, so its key listener still
        // gets back while the popup shows.
        getView().requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loading.dispose();
        // popup stays null when the description was never tapped.
        if (popup != null) popup.dismiss();
    }
}
