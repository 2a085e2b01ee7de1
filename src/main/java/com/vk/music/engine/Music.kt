/*
 * Process-wide hot bus: the subject is serialized, so post may be called from any thread, and a
 * subscriber only gets events posted after it subscribes.
 */
package com.vk.music.engine

import com.vk.music.engine.events.MusicEvents
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The music event bus: a playlist followed, unfollowed or changed goes to every subscriber.
 */
object Music {
    private val subject = PublishSubject.create<MusicEvents>().toSerialized()

    fun events(): Observable<MusicEvents> = subject

    fun post(event: MusicEvents) = subject.onNext(event)
}
