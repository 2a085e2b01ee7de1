/*
 * The presenter holds the view it fills and an owner id that decides what observe loads.
 */
package com.vk.cameraui.widgets.friends

import com.dalsaza.lite.UserProfile
import com.vk.mvp.BasePresenter
import io.reactivex.Observable

/**
 * Loads the people shown on the camera: a community's members for a community owner, else the user's online friends.
 */
interface BroadcastFriendsPresenterApi : BasePresenter {
    val view: BroadcastFriendsView
    var ownerId: Int

    fun observe(): Observable<List<UserProfile>>
}
