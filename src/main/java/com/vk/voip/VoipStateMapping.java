/*
 * Lookup table from VoipViewModel.State ordinal to a case number from 1 to 7, filled at class
 * load. For example, InCall maps to 7, and any state not listed stays 0, the array default.
 */
package com.vk.voip;

public final class VoipStateMapping {
    public static final int[] CASE_BY_ORDINAL = new int[VoipViewModel.State.values().length];

    static {
        CASE_BY_ORDINAL[VoipViewModel.State.CallingPeer.ordinal()] = 1;
        CASE_BY_ORDINAL[VoipViewModel.State.RecordingAudioMessage.ordinal()] = 2;
        CASE_BY_ORDINAL[VoipViewModel.State.DeclinedTransient.ordinal()] = 3;
        CASE_BY_ORDINAL[VoipViewModel.State.FinishedTransient.ordinal()] = 4;
        CASE_BY_ORDINAL[VoipViewModel.State.Idle.ordinal()] = 5;
        CASE_BY_ORDINAL[VoipViewModel.State.Connecting.ordinal()] = 6;
        CASE_BY_ORDINAL[VoipViewModel.State.InCall.ordinal()] = 7;
    }
}
