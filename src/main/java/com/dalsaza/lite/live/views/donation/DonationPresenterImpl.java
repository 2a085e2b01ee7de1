/*
 * Fetches the donation options for a broadcast and shows one tappable display per amount, each
 * offset 48 dp below the previous one. The displays list tracks what is on screen: onDismiss fades
 * them all out and empties it, and both a refresh and a successful donation go through onDismiss.
 * resume reloads only when the list is empty. Errors from either request go to the shared error
 * helper.
 */
package com.dalsaza.lite.live.views.donation;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.ListAPIRequest;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.views.donation.display.DonationDisplay;
import com.vk.api.base.ApiRequest;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;
import com.vk.dto.live.Donation;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Donations to a broadcast: shows one display for each amount that video.getDonationOptions offers, one under
 * another; a donation
 * (video.donate) thanks the viewer and dismisses the displays.
 */
public class DonationPresenterImpl implements DonationPresenter {
    private final DonationContractView view;
    private final int ownerId;
    private final int videoId;
    /**
     * The displays currently shown, in stacking order; only onDismiss empties it.
     */
    private final List<DonationDisplay> displays = new ArrayList<>();
    private Disposable request;

    public DonationPresenterImpl(DonationContractView view, int ownerId, int videoId) {
        this.view = view;
        this.ownerId = ownerId;
        this.videoId = videoId;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes a refresh replace the displays instead of stacking a second set
        // under them.
        onDismiss();
        request = new ListAPIRequest<Donation>("video.getDonationOptions", new JsonParser<Donation>() {
            @Override
            public Donation parse(JSONObject json) {
                return new Donation(json);
            }
        }).param("owner_id", ownerId).param("video_id", videoId).toUiObservable().subscribe(options -> {
            for (Donation donation : options) {
                DonationDisplay display = new DonationDisplay(view.getContext(), donation, this);
                // The offset comes from the list size before adding, so the third option sits at 2
                // × 48 dp = 96 dp.
                display.setTranslationY(displays.size() * Screen.dp(48));
                displays.add(display);
                view.addDisplay(display);
                display.show();
            }
        }, ErrorDisplayHelper::showError);
    }

    @Override
    public void onDonate(int amount) {
        request = new ApiRequest<>("video.donate").param("owner_id", ownerId).param("video_id", videoId)
                .param("amount", amount).toUiObservable().subscribe(answer -> {
                    ToastUtils.show(R.string.live_donation_sent);
                    onDismiss();
                }, ErrorDisplayHelper::showError);
    }

    @Override
    public void onDismiss() {
        for (DonationDisplay display : displays) {
            display.hide();
        }
        displays.clear();
    }

    @Override
    public void resume() {
        // An empty list means a first resume or a dismissal, so the options are fetched; otherwise
        // the displays already shown stay.
        if (displays.isEmpty()) {
            onRefresh();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Only the latest request is held, so only that one is cancelled.
        if (request != null) {
            request.dispose();
        }
    }
}
