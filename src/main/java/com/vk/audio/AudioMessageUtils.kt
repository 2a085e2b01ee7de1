package com.vk.audio

import android.media.MediaRecorder
import android.os.SystemClock
import com.vk.core.util.AppContextHolder
import java.io.File

/**
 * Records one voice message at a time from the microphone, as AAC into a cache file named by its session. A
 * recording is ready from its start until it is finished; finishing stops it if it still runs and hands the file
 * to the observer.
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
        val file = File(AppContextHolder.context.cacheDir, "voice_$session.m4a")
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.path)
            prepare()
            start()
        }
        this.session = session
        this.file = file
        startTime = SystemClock.elapsedRealtime()
    }

    fun stopRecording() {
        val recorder = this.recorder ?: return
        this.recorder = null
        stopTime = SystemClock.elapsedRealtime()
        recorder.stop()
        recorder.release()
    }

    fun isRecorderReady() = file != null

    fun finishRecording(send: Boolean = false) {
        stopRecording()
        val file = this.file ?: return
        this.file = null
        observer?.onRecordFinished(session, file, stopTime - startTime, send)
    }
}
