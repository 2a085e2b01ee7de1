/*
 * Animates a float from a start to an end value as an Observable that emits one value every 10 ms
 * on the main thread, then the end value, then completion.
 */
package com.vk.cameraui.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Анимация Float значения
 */

class RXFloatAnimator(private val startValue: Float, private val endValue: Float, private val durationMillis: Long) : Observable<Float>(), Disposable {
    private var timer: DisposableObserver<Long>? = null

    override fun subscribeActual(observer: Observer<in Float>?) {
        // The animator itself is the subscriber's Disposable, so disposing the subscription calls
        // dispose below and stops the timer.
        observer?.onSubscribe(this)

        // Example: 0 to 1 over 300 ms gives 30 ticks and a step of 1/30; under 10 ms gives 0
        // ticks, so only the end value arrives, on completion.
        val ticks = durationMillis / 10
        val step = (endValue - startValue) / ticks
        val start = startValue

        // A second subscription replaces the first one's timer, so that one is stopped first.
        timer?.dispose()
        timer = Observable.intervalRange(0, ticks, 0, 10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Long>() {
                    override fun onComplete() {
                        observer?.onNext(endValue)
                        observer?.onComplete()
                    }

                    override fun onNext(tick: Long) {
                        // Tick 0 emits the start value; the last tick stops one step short of the
                        // end, which onComplete then supplies.
                        observer?.onNext(start + tick.toFloat() * step)
                    }

                    override fun onError(e: Throwable) {
                        observer?.onError(e)
                    }
                })
    }

    override fun dispose() {
        timer?.dispose()
        timer = null
    }

    override fun isDisposed(): Boolean {
        return timer?.isDisposed ?: false
    }
}
