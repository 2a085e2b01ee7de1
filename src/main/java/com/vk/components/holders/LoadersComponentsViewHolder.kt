/*
 * Runs a progress demo from the start button. Each click disposes any running timer, resets the
 * bar to 0 of 1200, and starts a 120 ms tick observed on the main thread. All behaviour lives in
 * the init block, and bind is empty.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.vk.core.d.CircularProgressDrawable
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LoadersComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(2131493427, parent) {
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_auto_animation)!!
    private val startButton: Button = itemView.findViewById(R.id.startBtn)!!
    private var timerDisposable: Disposable? = null

    override fun bind(item: Unit) {
    }

    init {
        val drawableFactory = { CircularProgressDrawable(itemView.context) }
        startButton.setOnClickListener {
            // Each click gets its own counter, so a restart always counts from zero.
            var progress = 0
            progressBar.progress = progress
            progressBar.max = 1200
            timerDisposable?.dispose()
            timerDisposable = Observable.interval(120, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t ->
                        when {
                            progress == 0 -> {
                                progressBar.progress = 0
                                // On the first tick, a fresh drawable from drawableFactory
                                // replaces the bar's current one.
                                progressBar.progressDrawable = drawableFactory()
                            }
                            // Reached on the 11th tick (0, 120, …, 1200). The safe cast skips
                            // finish when the drawable is another type, and disposing stops any
                            // further ticks.
                            progress == 1200 -> {
                                (progressBar.progressDrawable as? CircularProgressDrawable)?.finish()
                                timerDisposable?.dispose()
                                timerDisposable = null
                            }
                            else -> progressBar.progress = progress
                        }
                        // Adds 120 while below 1200 and resets to 0 on reaching 1200.
                        progress += if (progress < 1200) 120 else -progress
                    }
        }
    }
}
