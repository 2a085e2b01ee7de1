/*
 * RecyclerView adapter over the catalog list that builds a centered 118 dp square text cell for
 * each gift. Binding reads the presenter's selection to color the chosen cell, and installs a
 * click listener that reports the bound gift back as selected.
 */
package com.dalsaza.lite.live.views.gifts;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.CatalogedGift;
import com.vk.core.util.Screen;

import java.util.List;

/**
 * The gifts of the catalog, one cell each (title and price); a tap selects the gift, and the selected one is marked.
 */
public class GiftsRecyclerAdapter extends RecyclerView.Adapter<GiftsRecyclerAdapter.Holder> {
    private final List<CatalogedGift> gifts;
    private final GiftsContractPresenter presenter;

    public GiftsRecyclerAdapter(List<CatalogedGift> gifts, GiftsContractPresenter presenter) {
        this.gifts = gifts;
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(Screen.dp(118), Screen.dp(118)));
        cell.setGravity(Gravity.CENTER);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CatalogedGift gift = gifts.get(position);
        TextView cell = (TextView) holder.itemView;
        // The price is followed by the live_votes plural chosen by that price, so prices of 1 and
        // 5 can take different word forms.
        cell.setText(gift.title + "\n" + gift.price + cell.getResources().getQuantityString(R.plurals.live_votes, gift.price));
        // Selection is matched by identity; unselected cells get color 0, so a recycled cell loses
        // an earlier mark.
        cell.setBackgroundColor(gift == presenter.getSelectedGift() ? ContextCompat.getColor(cell.getContext(), R.color.live_gift_selected) : 0);
        // The listener is replaced on each bind, so a recycled cell selects the gift it now shows.
        cell.setOnClickListener(v -> presenter.onGiftSelected(gift));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView cell) {
            super(cell);
        }
    }
}
