/*
 * Subscribers get only the events posted after they subscribe, and nothing is replayed; the
 * serialized subject lets post be called from several threads at once.
 */
package com.vk.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus of one kind of event: what is posted goes to the current subscribers of events().
 */
public class RxBus<T> {
    private final Subject<T> subject = PublishSubject.<T>create().toSerialized();

    public Observable<T> events() {
        return subject;
    }

    public void post(T event) {
        subject.onNext(event);
    }
}
