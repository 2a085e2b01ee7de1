/*
 * Drives one add button from a VideoOwner. render reads the owner's subscribed flag and whether
 * the owner is the viewer, then sets the view's visibility, label and styling. add sends one join
 * or friend request, guarded by the stored disposable so taps are ignored while it runs. The
 * nested observer clears that disposable on error or completion; completion also marks the owner
 * subscribed and renders again. stop disposes a pending request.
 */
package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

/**
 * Subscribes the viewer to the owner of a live video: groups.join for a community, friends.add for a user. Until
 * then the button reads "Subscribe" with a plus; once the request completes it reads "Subscribed" in the added
 * colours. The viewer's own videos hide the button.
 */
public class AddButtonPresenter implements AddButtonContract.Presenter {
    private final AddButtonContract.View view;
    private final VideoOwner owner;
    /**
     * Non-null only while a request is in flight; the observer and stop set it back to null.
     */
    private Disposable disposable;

    public AddButtonPresenter(AddButtonContract.View view, VideoOwner owner) {
        this.view = view;
        this.owner = owner;
        view.setPresenter(this);
    }

    /**
     * The nested AddRequestObserver calls this and onRequestComplete to update the presenter.
     */
    static void setDisposable(AddButtonPresenter presenter, Disposable disposable) {
        presenter.disposable = disposable;
    }

    static void onRequestComplete(AddButtonPresenter presenter) {
        // The flag lives on the VideoOwner shared by every button built from it, so their next
        // render also shows subscribed.
        presenter.owner.videoFile.ownerSubscribed = true;
        presenter.render();
    }

    private void render() {
        boolean added = owner.videoFile.ownerSubscribed;
        // Visible for any community, or for a user other than the current account; userProfile is
        // read only when group is null.
        view.setVisible(owner.group != null || owner.userProfile.uid != VKAccountManager.getCurrent().getUid());
        // Not added shows the subscribe label with the icon; added shows the subscribed label with
        // the added styling.
        view.show(AppContextHolder.context.getString(added ? R.string.live_subscribed : R.string.live_subscribe), !added, added);
    }

    @Override
    public void start() {
        render();
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
        // Disposing drops the observer, so neither callback runs and the flag stays unchanged.
        // Clearing the field lets a later add send again.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void add() {
        // Ignored while a request runs or once the owner is subscribed, so repeated taps send at
        // most one request.
        if (disposable != null || owner.videoFile.ownerSubscribed) {
            return;
        }
        // A community owner is joined; otherwise the owner is added as a friend.
        ApiRequest<Integer> request = owner.group != null
                ? request("groups.join").param("group_id", owner.group.id)
                : request("friends.add").param("user_id", owner.userProfile.uid);
        // subscribeWith returns the observer itself, which is kept as the disposable.
        disposable = request.toUiObservable().subscribeWith(new AddRequestObserver(this));
    }

    private static ApiRequest<Integer> request(String method) {
        return new ApiRequest<Integer>(method) {
            @Override
            public Integer parse(JSONObject json) {
                // optInt gives 0 when "response" is missing or not a number; the observer ignores
                // the value either way.
                return json.optInt("response");
            }
        };
    }

    /**
     * Observer for the add request. Emitted counts are ignored and only termination matters.
     */
    static class AddRequestObserver extends DisposableObserver<Integer> {
        final AddButtonPresenter presenter;

        AddRequestObserver(AddButtonPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onNext(Integer count) {
        }

        @Override
        public void onError(Throwable e) {
            // Logs and shows the error. Errors, like completion, clear the presenter's stored
            // disposable.
            L.d(e, new Object[0]);
            AddButtonPresenter.setDisposable(this.presenter, null);
            ErrorDisplayHelper.showError(e);
        }

        @Override
        public void onComplete() {
            // The disposable is cleared before onRequestComplete, so that callback sees no request in
            // flight.
            AddButtonPresenter.setDisposable(this.presenter, null);
            AddButtonPresenter.onRequestComplete(this.presenter);
        }
    }
}
