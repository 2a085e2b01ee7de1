/*
 * Posts the dialog's display when the observable is subscribed to; however the observable ends, it
 * cancels that display or dismisses the dialog already shown.
 */
package com.vk.core.extensions

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable

/**
 * Shows a progress dialog on [context] while the observable runs, once [timeout] ms have passed without a result.
 */
fun <T> Observable<T>.attachContext(context: Context, timeout: Long): Observable<T>? {
    // The main looper puts the dialog on the UI thread, whatever thread subscribes.
    val handler = Handler(Looper.getMainLooper())
    var dialog: ProgressDialog? = null
    val show = Runnable {
        dialog = ProgressDialog(context).apply { setCancelable(false); show() }
    }
    return doOnSubscribe { handler.postDelayed(show, timeout) }
        .doFinally {
            // Posting keeps removal and dismissal in order with show on the main thread, so a
            // dialog already shown is closed.
            handler.post {
                handler.removeCallbacks(show)
                dialog?.dismiss()
            }
        }
}
