/*
 * Loads up to three profiles for a broadcast owner and a count, pushing them to the view and to
 * whoever subscribes to observe. Each subscription stores its observer and starts load; for a
 * negative ownerId it zips the community with its first 100 members, otherwise it fetches the
 * owner's online friend ids and then up to three of their users. Results land in profiles and
 * offset before the view gets showFriends on completion.
 */
package com.vk.cameraui.widgets.friends

import com.vk.api.users.UsersGet
import com.vk.bridges.AuthBridgeProvider
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.friends.FriendsGetOnline
import com.dalsaza.lite.api.groups.GroupsGetById
import com.dalsaza.lite.api.groups.GroupsGetMembers
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.VKList
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import java.util.LinkedList

class BroadcastFriendsPresenter(override val view: BroadcastFriendsView) : BroadcastFriendsPresenterApi {

    var ids : List<Int>? = null

    /**
     * The community's member count, or the number of online friend ids.
     */
    var offset = 0
    override var ownerId = 0

    /**
     * Observer of the latest subscription; load forwards every result, error and completion to it.
     */
    var subscriber: Observer<in List<UserProfile>>? = null

    var profiles: List<UserProfile> = LinkedList()

    private fun load() {

        // a negative owner id is a community: show its members
        if (ownerId <0) {
            val group = GroupsGetById(-ownerId).toObservable()
            val members = GroupsGetMembers(-ownerId,0,100,null).toObservable()
            Observable.zip(
                    group,
                    members,
                    object: BiFunction<Group, VKList<UserProfile>, Boolean> {
                        override fun apply(group: Group, friends: VKList<UserProfile>): Boolean {
                            profiles = LinkedList()
                            // The current user is dropped before taking three, so up to three
                            // other members are shown.
                            profiles = friends.filter { it.uid != AuthBridgeProvider.get().currentUserId() }.take(3)
                            offset = group.membersCount
                            return true

                        }
                    }).subscribeWith(object : DisposableObserver<Boolean>() {
                        override fun onComplete() {
                            subscriber?.onComplete()
                            // The view is told only on completion, with the flag set when the
                            // owner is a community.
                            view.showFriends(profiles, offset, ownerId < 0)
                        }

                        override fun onNext(combined: Boolean) {
                            subscriber?.onNext(profiles)
                        }

                        override fun onError(error: Throwable) {
                            subscriber?.onError(error)
                        }

                    })
        } else {

            FriendsGetOnline(ownerId,FriendsGetOnline.DEFAULT_MODE)
                    .toObservable()
                    .flatMap{
                        ids = it
                        // All ids are kept for the count, but only the first three are fetched as
                        // users, with three photo sizes.
                        UsersGet(it.take(3).toIntArray(),arrayOf("photo_200","photo_100","photo_50")).toObservable()
                    }.subscribeWith(object : DisposableObserver<List<UserProfile>>() {
                        override fun onComplete() {
                            subscriber?.onComplete()
                            view.showFriends(profiles, offset, ownerId < 0)
                        }

                        override fun onNext(users: List<UserProfile>) {
                            profiles = users
                            offset = ids?.size ?: 0
                            subscriber?.onNext(users)
                        }

                        override fun onError(error: Throwable) {
                            subscriber?.onError(error)
                        }

                    })
            }

    }

    override fun observe(): Observable<List<UserProfile>> {
        return object : Observable<List<UserProfile>>() {

            override fun subscribeActual(observer: Observer<in List<UserProfile>>) {
                // Stored before load so the first result already has an observer to reach.
                this@BroadcastFriendsPresenter.subscriber = observer
                this@BroadcastFriendsPresenter.load()
            }
        }
    }
}
