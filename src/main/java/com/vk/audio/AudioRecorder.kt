/*
 * Runs one recording session at a time over AudioMessageUtils. startSession stores the session and
 * starts recording, stopSession stops it, finishSession finishes it once the recorder is ready,
 * and endSession clears the session and unregisters the observer. A call made out of that order
 * throws IllegalStateException. Results travel from RecordObserver through resultSubject to
 * subscribers on the main thread.
 */
package com.vk.audio

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.File

internal class AudioRecorder {
    /**
     * Empty means no session, so starting a session with an empty name leaves the recorder looking
     * idle.
     */
    private var session = ""

    private val messageUtils = AudioMessageUtils()

    private val recordObserver = RecordObserver(this)

    private var progressSubject = PublishSubject.create<Int>()

    /**
     * One subject serves every session and is never completed, so a subscriber kept from an
     * earlier session also sees later results; Result.session tells them apart.
     */
    private val resultSubject = PublishSubject.create<Result>()

    fun startSession(newSession: String, toMp3: Boolean): Observable<Result> {
        checkNoSession()
        this.session = newSession
        messageUtils.setObserver(recordObserver)
        messageUtils.startRecording(this.session, false, toMp3)

        return resultSubject.observeOn(AndroidSchedulers.mainThread())
    }

    fun stopSession() {
        checkHasSession()
        messageUtils.stopRecording()
    }

    /**
     * Throws unless oldSession matches the active session, so a stale caller cannot end a newer
     * one.
     */
    fun endSession(oldSession: String) {
        checkSession(oldSession)
        this.session = ""
        messageUtils.setObserver(null)
    }

    fun finishSession(send: Boolean, addLog: Boolean) {
        checkHasSession()
        checkRecorderReady()

        if (addLog) {
            messageUtils.finishRecording(send)
        } else {
            messageUtils.finishRecording(send)
        }

        progressSubject.onComplete()
    }

    private fun checkNoSession() {
        if (session.isNotEmpty()) {
            throw IllegalStateException()
        }
    }

    private fun checkSession(expected: String) {
        if (session != expected) {
            throw IllegalStateException()
        }
    }

    private fun checkHasSession() {
        if (session.isEmpty()) {
            throw IllegalStateException()
        }
    }

    private fun checkRecorderReady() {
        if (!messageUtils.isRecorderReady()) {
            throw IllegalStateException()
        }
    }

    /** A finished recording: its session, file and length, and whether it is to be sent. */
    class Result(val session: String, val file: File, val durationMs: Long, val send: Boolean)

    /** Passes each finished recording on to the session's subscribers. */
    private class RecordObserver(private val recorder: AudioRecorder) : AudioMessageUtils.Observer {
        override fun onRecordFinished(session: String, file: File, durationMs: Long, send: Boolean) {
            recorder.resultSubject.onNext(Result(session, file, durationMs, send))
        }
    }
}
