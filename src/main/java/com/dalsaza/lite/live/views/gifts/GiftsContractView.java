/*
 * Contract for the gifts sheet: the presenter sets the balance, the catalog adapter, the
 * send-button state, the visibility and a progress indicator.
 */
package com.dalsaza.lite.live.views.gifts;

import com.dalsaza.lite.live.base.BaseView;

/**
 * The gifts sheet as its presenter drives it.
 */
public interface GiftsContractView extends BaseView<GiftsContractPresenter> {
    void setBalance(int votes);

    void setAdapter(GiftsRecyclerAdapter adapter);

    void setButtonSelectedState(boolean selected);

    void setHidden(boolean hidden);

    boolean isHidden();

    void setProgress(boolean active);
}
