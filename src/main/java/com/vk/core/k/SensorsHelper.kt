/*
 * Turns device orientation readings into an Observable of sector codes. Each subscription creates
 * and enables an OrientationEventListener, and disposing the subscription disables it.
 */
package com.vk.core.k

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action

object SensorsHelper {
    @SuppressLint("SupportAnnotationUsage")
    fun Context.observeOrientation(): Observable<Int> {
        var listener: OrientationEventListener? = null
        return Observable.create(ObservableOnSubscribe<Int> { emitter ->
                listener = object: OrientationEventListener(this@observeOrientation, SensorManager.SENSOR_DELAY_NORMAL) {
                    init {
                        this.enable()
                        if (!canDetectOrientation()) {
                            // Signals 0 once when the device cannot report orientation.
                            emitter.onNext(0)
                        }
                    }
                    // Emits 1..3 for the angle sector, 0 when outside all sectors
                    override fun onOrientationChanged(angle: Int) {
                        // The ranges share their endpoints and when takes the first match, so 140
                        // gives 1 and 220 gives 2, while 300 gives 3 and 301 or -1 gives 0.
                        when (angle) {
                            in 60..140 -> emitter.onNext(1)
                            in 140..220 -> emitter.onNext(2)
                            in 220..300 -> emitter.onNext(3)
                            else -> emitter.onNext(0)
                        }
                    }
                }
            })
            .doOnDispose(Action { listener?.disable() })
    }
}
