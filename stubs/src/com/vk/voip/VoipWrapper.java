package com.vk.voip;

/**
 * Stand-in for the call engine (a native VoIP library and its wrapper, not served; no audio, video or network here):
 * one call at a time, each step reported to the listener as the sound event the app plays for it. An outgoing call
 * waits for the peer to accept; an incoming one rings; accepting it connects; declining it hangs up.
 */
public class VoipWrapper {
    /**
     * CallHold has no entry in SoundEventMapping, so it maps to 0 there.
     */
    public enum SoundEvent {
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

    public interface Listener {
        void onSoundEvent(SoundEvent event);
    }

    private final Listener listener;
    private int peerId;

    public VoipWrapper(Listener listener) {
        this.listener = listener;
    }

    public void startCall(int peerId, boolean video) {
        this.peerId = peerId;
        listener.onSoundEvent(SoundEvent.WaitingForAccept);
    }

    /** A call from this peer arrives. */
    public void onIncomingCall(int peerId) {
        this.peerId = peerId;
        listener.onSoundEvent(SoundEvent.IncomingCall);
    }

    public void accept() {
        if (peerId != 0) {
            listener.onSoundEvent(SoundEvent.Connecting);
            listener.onSoundEvent(SoundEvent.Connected);
        }
    }

    public void decline() {
        if (peerId != 0) {
            peerId = 0;
            listener.onSoundEvent(SoundEvent.HangupLocal);
        }
    }
}
