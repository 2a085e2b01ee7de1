package com.vk.voip;

public final class VoipStateMapping {
    /**
     * Built with ordinal() at class init. AboutToCallPeer and ReceivingCallFromPeer stay 0 and
     * take the switch default.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[VoipViewModel.State.values().length];

    static {
        $EnumSwitchMapping$0[VoipViewModel.State.CallingPeer.ordinal()] = 1;
        $EnumSwitchMapping$0[VoipViewModel.State.RecordingAudioMessage.ordinal()] = 2;
        $EnumSwitchMapping$0[VoipViewModel.State.DeclinedTransient.ordinal()] = 3;
        $EnumSwitchMapping$0[VoipViewModel.State.FinishedTransient.ordinal()] = 4;
        $EnumSwitchMapping$0[VoipViewModel.State.Idle.ordinal()] = 5;
        $EnumSwitchMapping$0[VoipViewModel.State.Connecting.ordinal()] = 6;
        $EnumSwitchMapping$0[VoipViewModel.State.InCall.ordinal()] = 7;
    }
}
