/*
 * Turns touches on the button into recorder sessions. A session meant to be sent becomes an
 * upload, followed by a messages.send call. Each press opens a session keyed by the dialog and the
 * press time, and its results stream carries the finished file. send listens on the shared RxBus
 * for the upload's first event that is not progress, and it subscribes before the task is
 * enqueued.
 */
package com.vk.audio

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.dalsaza.lite.upload.Upload
import com.dalsaza.lite.upload.tasks.AudioMessageUploadTask
import com.vk.api.base.ApiRequest
import com.vk.bus.RxBus
import com.vk.im.ui.components.common.notifyError
import com.vk.upload.base.UploadUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The chat's voice message button: held down, it records (AudioRecorder); let go, it sends the recording as a voice
 * message upload, sent to the dialog once saved ([onSent] is told); a touch that is cancelled drops it.
 */
class VoiceMessageButton(context: Context, private val dialogId: Int, private val onSent: () -> Unit) : Button(context), View.OnTouchListener {
    private val recorder = AudioRecorder()
    private var session = ""
    private var results: Disposable? = null

    init {
        setText(R.string.voice_message)
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The key joins the dialog id and the boot-relative time, e.g. 42_123456, so
                // presses in one dialog get different keys.
                session = "${dialogId}_${SystemClock.elapsedRealtime()}"
                // Only the latest press's results are listened to; the previous subscription is
                // dropped.
                results?.dispose()
                results = recorder.startSession(session, false).subscribe {
                    if (it.send) send(AudioMessageUploadTask(it.file.path))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recorder.stopSession()
                // Only a real release sends. A cancelled gesture finishes with send false, so the
                // subscriber skips the upload.
                recorder.finishSession(event.actionMasked == MotionEvent.ACTION_UP, true)
                recorder.endSession(session)
            }
        }
        return true
    }

    /** Uploads the voice message, then sends it to the dialog; a failed upload or send shows its error. */
    private fun send(task: AudioMessageUploadTask) {
        // Events of other uploads and progress ticks are filtered out, and take(1) ends the chain
        // after this task's Done or Failed.
        RxBus.instance().events().ofType(UploadUtils::class.java).filter { it.getId() == task.getId() && it !is UploadUtils.Progress }.take(1)
            .flatMap {
                if (it is UploadUtils.Failed) Observable.error(it.error)
                else ApiRequest<JSONObject>("messages.send").param("peer_id", dialogId).param("attachment", (it as UploadUtils.Done).result as String).toUiObservable()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSent() }, { it.notifyError() })
        // Enqueued after subscribing because the bus keeps no past events, so a result posted at
        // once is still seen.
        Upload.enqueueTask(task)
    }

    companion object {
        /** The chat's view with the button below it; [onSent] runs once a voice message is sent. */
        @JvmStatic
        fun wrap(chat: View, dialogId: Int, onSent: () -> Unit): View = LinearLayout(chat.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(chat, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(VoiceMessageButton(context, dialogId, onSent))
        }
    }
}
