/*
 * Shows a custom feed that NewsfeedController loads and stores per source id.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.vk.newsfeed.contracts.NewsfeedCustomView
import com.vk.newsfeed.controllers.NewsfeedController
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads a custom feed of one source through NewsfeedController and shows each page the controller refreshes.
 */
class NewsfeedCustomPresenter(private val type: String, private val sourceId: Int, private val show: (NewsfeedGet.Response) -> Unit) :
        NewsfeedCustomView {
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        // Subscribed before the first load so its update is not missed; updates for other sources
        // are filtered out, and a null stored response shows nothing.
        disposables.add(NewsfeedController.updates.filter { it == sourceId }.subscribe {
            NewsfeedController.get(sourceId)?.let(show)
        })
        refreshCustomFeed()
    }

    override fun refreshCustomFeed() {
        // Each refresh adds a new load's disposable; all of them are disposed together in
        // onDestroy.
        disposables.add(NewsfeedController.load(sourceId, NewsfeedGet(type, sourceId)))
    }

    override fun onDestroy() {
        disposables.dispose()
    }
}
