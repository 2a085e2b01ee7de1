package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Subscribes the viewer to the owner of a live video: groups.join for a community, friends.add for a user. Until
 * then the button reads "Subscribe" with a plus; once the request completes it reads "Subscribed" in the added
 * colours. The viewer's own videos hide the button.
 */
public class AddButtonPresenter implements AddButtonContract$Presenter {
    private final AddButtonContract$View view;
    private final VideoOwner owner;
    private Disposable disposable;

    public AddButtonPresenter(AddButtonContract$View view, VideoOwner owner) {
        this.view = view;
        this.owner = owner;
        view.setPresenter(this);
    }

    static void setDisposable(AddButtonPresenter presenter, Disposable disposable) {
        presenter.disposable = disposable;
    }

    static void onRequestComplete(AddButtonPresenter presenter) {
        presenter.owner.videoFile.ownerSubscribed = true;
        presenter.render();
    }

    private void render() {
        boolean added = owner.videoFile.ownerSubscribed;
        view.setVisible(owner.group != null || owner.userProfile.uid != VKAccountManager.getCurrent().getUid());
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
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void add() {
        if (disposable != null || owner.videoFile.ownerSubscribed) {
            return;
        }
        ApiRequest<Integer> request = owner.group != null
                ? request("groups.join").param("group_id", owner.group.id)
                : request("friends.add").param("user_id", owner.userProfile.uid);
        disposable = request.toUiObservable().subscribeWith(new AddButtonPresenter$2(this));
    }

    private static ApiRequest<Integer> request(String method) {
        return new ApiRequest<Integer>(method) {
            @Override
            public Integer parse(JSONObject json) {
                return json.optInt("response");
            }
        };
    }
}
