package com.vk.voip;

/**
 * Constants missing from VoipStateMapping map to 0 there, the switch default.
 */
enum State {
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
