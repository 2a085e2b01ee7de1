/*
 * Lookup table from SoundEvent ordinal to a case number from 1 to 11, filled at class load.
 * Because each slot is indexed by ordinal(), the table follows the enum's order at runtime even if
 * its constants are reordered. Any constant not listed keeps the array default of 0. For example,
 * CASE_BY_ORDINAL[HangupLocal.ordinal()] is 7.
 */
package com.vk.voip;

public final class SoundEventMapping {
    public static final int[] CASE_BY_ORDINAL = new int[VoipWrapper.SoundEvent.values().length];

    static {
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.IncomingCall.ordinal()] = 1;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.WaitingForAccept.ordinal()] = 2;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.Reconnecting.ordinal()] = 3;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.WaitingForAcceptConfirmed.ordinal()] = 4;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.Connecting.ordinal()] = 5;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.HangupByError.ordinal()] = 6;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.HangupLocal.ordinal()] = 7;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.HangupRemote.ordinal()] = 8;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.HangupHandledByAnotherInstance.ordinal()] = 9;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.HangupRemoteBusy.ordinal()] = 10;
        CASE_BY_ORDINAL[VoipWrapper.SoundEvent.Connected.ordinal()] = 11;
    }
}
