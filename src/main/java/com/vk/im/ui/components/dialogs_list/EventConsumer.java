/*
 * Routes each engine event to the dialogs list presenter according to its type. Dialog updates
 * refresh the listed entities and may force a reload. Profile updates and the start or end of
 * typing are passed straight on, and a changed message request invalidates everything. Other event
 * types are ignored.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.events.Event;
import com.vk.im.engine.events.OnComposingEvent;
import com.vk.im.engine.events.OnDialogsUpdateEvent;
import com.vk.im.engine.events.OnMsgRequestChangedEvent;
import com.vk.im.engine.events.OnProfilesUpdateEvent;
import com.vk.im.engine.utils.collection.IntCollection;

import io.reactivex.functions.Consumer;

/**
 * Hands the engine's events to the dialogs list presenter.
 */
class EventConsumer implements Consumer<Event> {
    private final DialogsListPresenter presenter;

    EventConsumer(DialogsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Event event) {
        State state = presenter.getState();
        if (event instanceof OnDialogsUpdateEvent) {
            OnDialogsUpdateEvent e = (OnDialogsUpdateEvent) event;
            IntCollection ids = e.getDialogs().keys();
            // Dialogs already in the list are updated before the check below, which looks only at
            // ids the list lacks.
            presenter.onEntityMapChanged(e.getDialogs());
            // A dialog new to the list may belong in it: the list is read again.
            if (!state.initLoading && state.dialogs.intersect(ids).size() < ids.size()) {
                presenter.invalidateAllCache(e.getChangerTag());
            }
        } else if (event instanceof OnProfilesUpdateEvent) {
            presenter.onProfilesInfoChanged(((OnProfilesUpdateEvent) event).getProfiles());
        } else if (event instanceof OnComposingEvent) {
            OnComposingEvent e = (OnComposingEvent) event;
            if (e.getBegin()) {
                presenter.onComposingBegin(e.getDialogId(), e.getComposing());
            } else {
                presenter.onComposingEnd(e.getDialogId(), e.getComposing());
            }
        } else if (event instanceof OnMsgRequestChangedEvent) {
            // Reloads under the event's changer tag, the same way a dialog update that brings a
            // new dialog does.
            presenter.invalidateAllCache(event.getChangerTag());
        }
    }
}
