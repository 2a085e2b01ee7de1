/*
 * Observers live in a copy-on-write list, so each notify walks a snapshot and an observer may add
 * or remove one while notified; duplicates are kept and notified twice.
 */
package com.vk.music.engine

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A model that tells its observers of changes.
 */
abstract class ObservableModel<T> {

    interface StateAction<T> {
        fun apply(listener: T)
    }

    private val observers = CopyOnWriteArrayList<T>()

    fun addObserver(observer: T) {
        observers.add(observer)
    }

    fun removeObserver(observer: T) {
        observers.remove(observer)
    }

    protected fun notifyObservers(action: StateAction<T>) {
        observers.forEach { action.apply(it) }
    }
}
