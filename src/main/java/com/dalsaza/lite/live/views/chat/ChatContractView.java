/*
 * Contract for the chat view: the presenter installs the adapter that holds every event, passes
 * each newly loaded event to enqueueEvent, and reports each finished page through onPageHandled.
 */
package com.dalsaza.lite.live.views.chat;

import com.dalsaza.lite.live.base.BaseView;
import com.vk.dto.live.LiveEventModel;

/**
 * A broadcast's chat: takes the events to show and the list of all of them.
 */
public interface ChatContractView extends BaseView<ChatContractPresenter> {
    void enqueueEvent(LiveEventModel event);

    void setAdapter(ChatRecyclerAdapter adapter);

    /** A page of comments has been loaded; the inline view shows events one by one and needs nothing here. */
    default void onPageHandled(int page) {
    }
}
