package com.vk.voip

import com.dalsaza.lite.UserProfile

/**
 * The app's one call: whom it is with and how far it has got.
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
        state = State.CallingPeer
    }
}
