package com.vk.voip;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the call engine (a native VoIP library and its wrapper, not served; no audio, video or network here):
 * one call at a time, each step reported to the listener as the sound event the app plays for it. An outgoing call
 * waits for the peer to accept; an incoming one rings; accepting it connects; declining it hangs up. The calls' long
 * poll server stands in for the signalling: each "incoming_call" of its "updates" rings as a call from its "from_id".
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

    /** A call from this peer arrives, unless a call is going on. */
    public void onIncomingCall(int peerId) {
        if (this.peerId != 0) {
            return;
        }
        this.peerId = peerId;
        listener.onSoundEvent(SoundEvent.IncomingCall);
    }

    /** The peer of the current call, 0 for none. */
    public int getPeerId() {
        return peerId;
    }

    public void onLongPollServer(JSONObject server) {
        JSONArray updates = server.optJSONArray("updates");
        for (int i = 0; updates != null && i < updates.length(); i++) {
            if ("incoming_call".equals(updates.optJSONObject(i).optString("type"))) {
                onIncomingCall(updates.optJSONObject(i).optInt("from_id"));
            }
        }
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
