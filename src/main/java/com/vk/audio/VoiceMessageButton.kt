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
import io.reactivex.disposables.Disposable

/**
 * The chat's voice message button: held down, it records (AudioRecorder); let go, it sends the recording as a voice
 * message upload; a touch that is cancelled drops it.
 */
class VoiceMessageButton(context: Context, private val dialogId: Int) : Button(context), View.OnTouchListener {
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
                session = "${dialogId}_${SystemClock.elapsedRealtime()}"
                results?.dispose()
                results = recorder.startSession(session, false).subscribe {
                    if (it.send) Upload.enqueueTask(AudioMessageUploadTask(it.file.path))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recorder.stopSession()
                recorder.finishSession(event.actionMasked == MotionEvent.ACTION_UP, true)
                recorder.endSession(session)
            }
        }
        return true
    }

    companion object {
        /** The chat's view with the button below it. */
        @JvmStatic
        fun wrap(chat: View, dialogId: Int): View = LinearLayout(chat.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(chat, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(VoiceMessageButton(context, dialogId))
        }
    }
}
