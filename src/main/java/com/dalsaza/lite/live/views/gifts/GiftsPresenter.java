/*
 * Drives the gifts sheet for a broadcast owner. A refresh loads the catalog into a new adapter,
 * the selection is kept here and read back by the adapter to mark its cell, and sending the
 * selection closes the sheet. The catalog load and the send share the loading flag, so either one
 * blocks the other until resetLoading, which also stops the progress indicator. While resumed, a
 * 30-second timer reloads the balance whenever the sheet is shown, and at most one balance request
 * runs at a time.
 */
package com.dalsaza.lite.live.views.gifts;

import com.dalsaza.lite.api.ListAPIRequest;
import com.dalsaza.lite.api.models.CatalogedGift;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Gifts for the owner of a broadcast: loads the catalog (gifts.getCatalog) into the sheet, the viewer's balance
 * (account.getBalance, again every 30 s while the sheet is shown) and sends the selected gift (gifts.send), after
 * which the sheet closes.
 */
public class GiftsPresenter implements GiftsContractPresenter {
    private final GiftsContractView view;
    private final int ownerId;
    /**
     * Starts as a new stat for this owner and video; onStatSent replaces it.
     */
    private LiveStatNew stat;
    private GiftsRecyclerAdapter adapter;
    private CatalogedGift selectedGift;
    /**
     * Non-null while a balance request is pending; the observer sets it back to null.
     */
    private Disposable balanceRequest;
    private Disposable request;
    private Disposable timer;
    /**
     * True from the start of a catalog load or a send until success or an error resets it.
     */
    private boolean loading;

    public GiftsPresenter(GiftsContractView view, int ownerId, int videoId) {
        this.view = view;
        this.ownerId = ownerId;
        this.stat = new LiveStatNew(ownerId, videoId);
        view.setPresenter(this);
    }

    static GiftsContractView getView(GiftsPresenter presenter) {
        return presenter.view;
    }

    static void setBalanceRequest(GiftsPresenter presenter, Disposable request) {
        presenter.balanceRequest = request;
    }

    /**
     * A hidden sheet skips the tick, so the balance is fetched only while the sheet is visible.
     */
    static void onTimerTick(GiftsPresenter presenter) {
        if (!presenter.view.isHidden()) {
            presenter.loadBalance();
        }
    }

    @Override
    public CatalogedGift getSelectedGift() {
        return selectedGift;
    }

    @Override
    public LiveStatNew getStat() {
        return stat;
    }

    /** The host hands the stat that this broadcast's events go to. */
    @Override
    public void onStatSent(LiveStatNew stat) {
        this.stat = stat;
    }

    @Override
    public void loadBalance() {
        // A pending request wins: a second call returns without starting another.
        if (balanceRequest != null) {
            return;
        }
        ApiRequest<Integer> balance = new ApiRequest<Integer>("account.getBalance") {
            @Override
            public Integer parse(JSONObject json) throws Exception {
                return json.getJSONObject("response").getInt("votes");
            }
        };
        balanceRequest = balance.toUiObservable().subscribeWith(new BalanceObserver(this));
    }

    @Override
    public void onGiftSelected(CatalogedGift gift) {
        selectedGift = gift;
        // A null gift clears the selection and puts the button in its unselected state; the redraw
        // lets the cells recompute their mark.
        view.setButtonSelectedState(gift != null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        view.setProgress(true);
        request = new ListAPIRequest<CatalogedGift>("gifts.getCatalog", new JsonParser<CatalogedGift>() {
            @Override
            public CatalogedGift parse(JSONObject json) {
                return new CatalogedGift(json);
            }
        }).toUiObservable().subscribe(gifts -> {
            // Each successful load builds a new adapter; because cells compare gifts by identity,
            // a selection from an earlier list marks no cell in it.
            adapter = new GiftsRecyclerAdapter(gifts, this);
            view.setAdapter(adapter);
            resetLoading();
        }, this::onError);
    }

    @Override
    public void sendSelectedGift() {
        // Nothing is sent without a selection, or while a load or send is running.
        if (loading || selectedGift == null) {
            return;
        }
        loading = true;
        view.setProgress(true);
        // The gift goes to the broadcast owner, passed as user_ids.
        request = new ApiRequest<>("gifts.send").param("user_ids", ownerId).param("gift_id", selectedGift.id)
                .toUiObservable().subscribe(answer -> {
                    resetLoading();
                    // The selection is cleared before the sheet hides, so the next opening starts
                    // unselected.
                    onGiftSelected(null);
                    view.setHidden(true);
                }, this::onError);
    }

    /**
     * Resetting first lets the user try again once the error has been shown.
     */
    private void onError(Throwable e) {
        resetLoading();
        ErrorDisplayHelper.showError(e);
    }

    @Override
    public void resetLoading() {
        loading = false;
        view.setProgress(false);
    }

    @Override
    public void resume() {
        // The first tick comes 30 s after resume, then one every 30 s on the main thread.
        timer = Observable.interval(30, 30, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new TimerTickConsumer(this));
    }

    @Override
    public void pause() {
        if (timer != null) {
            timer.dispose();
        }
    }

    @Override
    public void destroy() {
        // pause stops the timer; then both requests are cancelled if present.
        pause();
        for (Disposable d : new Disposable[]{balanceRequest, request}) {
            if (d != null) {
                d.dispose();
            }
        }
    }

    /**
     * Observer for one balance request. It clears the stored request on completion and on error, and
     * an error is only logged.
     */
    static class BalanceObserver extends DisposableObserver<Integer> {
        final GiftsPresenter presenter;

        BalanceObserver(GiftsPresenter giftsPresenter) {
            super();
            this.presenter = giftsPresenter;
        }

        @Override
        public void onNext(Integer balance) {
            // The view is used without a null check.
            GiftsPresenter.getView(this.presenter).setBalance(balance.intValue());
        }

        @Override
        public void onComplete() {
            // Clearing the field lets the next loadBalance start a new request.
            GiftsPresenter.setBalanceRequest(this.presenter, null);
        }

        @Override
        public void onError(Throwable throwable) {
            L.d(throwable, new Object[0]);
            GiftsPresenter.setBalanceRequest(this.presenter, null);
        }
    }

    /**
     * Timer consumer. Each emitted value is ignored and triggers one onTimerTick.
     */
    static class TimerTickConsumer implements Consumer<Long> {
        final GiftsPresenter presenter;

        TimerTickConsumer(GiftsPresenter giftsPresenter) {
            this.presenter = giftsPresenter;
        }

        public void accept(Long aLong) throws Exception {
            GiftsPresenter.onTimerTick(this.presenter);
        }
    }
}
