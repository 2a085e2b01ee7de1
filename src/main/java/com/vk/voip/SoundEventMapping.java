package com.vk.voip;

public final class SoundEventMapping {
    /**
     * Sized from values() at class init, so added constants still fit and read as 0. Unlisted
     * events, such as CallHold, fall to the switch default.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[VoipWrapper.SoundEvent.values().length];

    static {
        // The numbers are case labels, not ordinals; their order is independent of the enum's
        // order.
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.IncomingCall.ordinal()] = 1;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.WaitingForAccept.ordinal()] = 2;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.Reconnecting.ordinal()] = 3;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.WaitingForAcceptConfirmed.ordinal()] = 4;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.Connecting.ordinal()] = 5;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.HangupByError.ordinal()] = 6;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.HangupLocal.ordinal()] = 7;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.HangupRemote.ordinal()] = 8;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.HangupHandledByAnotherInstance.ordinal()] = 9;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.HangupRemoteBusy.ordinal()] = 10;
        $EnumSwitchMapping$0[VoipWrapper.SoundEvent.Connected.ordinal()] = 11;
    }
}
