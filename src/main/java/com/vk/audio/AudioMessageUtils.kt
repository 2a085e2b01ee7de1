/*
 * Keeps one MediaRecorder at a time. startRecording creates and starts it, stopRecording stops and
 * releases it, and finishRecording stops it and then reports the file once. The recorder field
 * marks a recording still running and the file field a recording not yet reported, so the two are
 * cleared separately.
 */
package com.vk.audio

import android.media.MediaRecorder
import android.os.SystemClock
import com.vk.core.util.AppContextHolder
import java.io.File

/**
 * Records one voice message at a time from the microphone into a cache file named by its session: Opus in Ogg, or,
 * asked for MP3, AAC in MPEG-4 (the device has no MP3 encoder). Resuming continues a paused recording. A recording
 * is ready from its start until it is finished; finishing stops it if it still runs and hands the file, with
 * whether it is to be sent, to the observer.
 */
internal class AudioMessageUtils {
    interface Observer {
        fun onRecordFinished(session: String, file: File, durationMs: Long, send: Boolean)
    }

    private var observer: Observer? = null
    private var recorder: MediaRecorder? = null
    private var session = ""
    private var file: File? = null
    private var startTime = 0L
    private var stopTime = 0L

    fun setObserver(observer: Observer?) {
        this.observer = observer
    }

    fun startRecording(session: String, resume: Boolean, toMp3: Boolean) {
        // Resume works only while a recorder still exists, that is, before stopRecording; after
        // that, a call with resume set starts a new file.
        if (resume && recorder != null) {
            recorder?.resume()
            return
        }
        val file = File(AppContextHolder.context.cacheDir, "voice_$session." + if (toMp3) "m4a" else "ogg")
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(if (toMp3) MediaRecorder.OutputFormat.MPEG_4 else MediaRecorder.OutputFormat.OGG)
            setAudioEncoder(if (toMp3) MediaRecorder.AudioEncoder.AAC else MediaRecorder.AudioEncoder.OPUS)
            setOutputFile(file.path)
            prepare()
            start()
        }
        this.session = session
        this.file = file
        startTime = SystemClock.elapsedRealtime()
    }

    fun stopRecording() {
        // The field is cleared before stop, so a second call returns at once and never touches the
        // released recorder.
        val recorder = this.recorder ?: return
        this.recorder = null
        stopTime = SystemClock.elapsedRealtime()
        recorder.stop()
        recorder.release()
    }

    fun isRecorderReady() = file != null

    fun finishRecording(send: Boolean) {
        stopRecording()
        val file = this.file ?: return
        this.file = null
        // The duration runs from the first start to the last stop, so paused time is counted: a
        // start at 1000 ms and a stop at 4500 ms give 3500.
        observer?.onRecordFinished(session, file, stopTime - startTime, send)
    }
}
