/*
 * Call state lives here in one singleton. startCall and the engine's sound events move state, and
 * updateState reports each change through onStateChanged. The long poll feeds servers to the
 * engine on the main thread.
 */
package com.vk.voip

import com.dalsaza.lite.UserProfile
import com.vk.core.util.AppContextHolder
import com.vk.navigation.Navigator

/**
 * The app's one call: whom it is with and how far it has got. The calls' long poll hands the engine its server; a
 * call that rings there opens the call screen unless it is showing, which hears each change and each sound.
 */
object VoipViewModel {
    /**
     * Constants missing from VoipStateMapping map to 0 there, the switch default.
     */
    enum class State {
        Idle,
        AboutToCallPeer,
        CallingPeer,
        RecordingAudioMessage,
        ReceivingCallFromPeer,
        Connecting,
        InCall,
        FinishedTransient,
        DeclinedTransient
    }

    /**
     * Starts Idle; only startCall and updateState change it.
     */
    var state = State.Idle
        private set
    var peer: UserProfile? = null
        private set
    var callerName: String? = null
        private set
    var isVideo = false
        private set

    /** Calls peer, with video when asked. */
    fun startCall(peer: UserProfile, callerName: String, video: Boolean) {
        this.peer = peer
        this.callerName = callerName
        this.isVideo = video
        // Set directly, so onStateChanged is not called for this step.
        state = State.CallingPeer
        engine.startCall(peer.uid, video)
    }

    /** The call engine; its sound events move the state. */
    val engine = VoipWrapper { onSoundEvent(it) }

    /** Answers a ringing call. */
    fun accept() {
        // Both accept and decline do nothing unless a call is ringing.
        if (state == State.ReceivingCallFromPeer) engine.accept()
    }

    /** Turns a ringing call down. */
    fun decline() {
        if (state == State.ReceivingCallFromPeer) engine.decline()
    }

    /** Leaves a finished or declined call's screen: back to Idle. */
    fun reset() {
        // Acts only from a transient state, so repeated delayed calls after the first do nothing.
        if (state == State.FinishedTransient || state == State.DeclinedTransient) updateState(State.Idle)
    }

    fun updateState(state: State) {
        this.state = state
        // Null while no call screen is resumed; the change is then only stored.
        onStateChanged?.invoke()
    }

    /** The call screen's hooks, while it shows. */
    var onStateChanged: (() -> Unit)? = null
    var onSound: ((VoipWrapper.SoundEvent) -> Unit)? = null

    /**
     * Runs on the main thread, since VoipLongPoll posts each server there.
     */
    private val longPoll = VoipLongPoll { server ->
        engine.onLongPollServer(server)
        // A null hook means no call screen is resumed; a screen that is already resumed hears the
        // change through render instead.
        if (state == State.ReceivingCallFromPeer && onStateChanged == null) {
            Navigator(VoipCallFragment::class.java).open(AppContextHolder.context)
        }
    }

    /** (Re)starts the calls' long poll, at a signed-in start. */
    fun startLongPoll() {
        // Stopping first drops any pending posts before the new start.
        longPoll.stop()
        longPoll.start()
    }

    @JvmStatic
    fun updateState(model: VoipViewModel, state: State) = model.updateState(state)

    @JvmStatic
    fun getState(model: VoipViewModel) = model.state

    private fun onSoundEvent(event: VoipWrapper.SoundEvent) {
        // For example, IncomingCall sets ReceivingCallFromPeer, Connected sets InCall and
        // HangupRemoteBusy sets DeclinedTransient; CallHold keeps the state but still notifies,
        // and any other event sets FinishedTransient.
        updateState(when (event) {
            VoipWrapper.SoundEvent.IncomingCall -> State.ReceivingCallFromPeer
            VoipWrapper.SoundEvent.WaitingForAccept, VoipWrapper.SoundEvent.WaitingForAcceptConfirmed -> State.CallingPeer
            VoipWrapper.SoundEvent.Connecting, VoipWrapper.SoundEvent.Reconnecting -> State.Connecting
            VoipWrapper.SoundEvent.Connected -> State.InCall
            VoipWrapper.SoundEvent.HangupRemoteBusy -> State.DeclinedTransient
            VoipWrapper.SoundEvent.CallHold -> state
            else -> State.FinishedTransient
        })
        // The sound goes out after the state change, so play runs with the new state already set.
        onSound?.invoke(event)
    }
}
