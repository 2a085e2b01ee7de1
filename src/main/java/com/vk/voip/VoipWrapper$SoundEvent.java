package com.vk.voip;

/**
 * CallHold has no entry in SoundEventMapping, so it maps to 0 there.
 */
enum SoundEvent {
    IncomingCall,
    HangupByError,
    HangupLocal,
    HangupRemote,
    HangupHandledByAnotherInstance,
    HangupRemoteBusy,
    CallHold,
    WaitingForAccept,
    WaitingForAcceptConfirmed,
    Reconnecting,
    Connecting,
    Connected
}
