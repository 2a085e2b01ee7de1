/*
 * Maps each VideoFitType ordinal to a switch branch number, with the tables filled once in the
 * static initializer; an entry left at zero means that constant has no branch in that table.
 */
package com.vk.media.player.video;

/**
 * Ordinal-to-branch tables for switches over {@link VideoFitType}.
 */
public final class VideoFitSwitchMap {
	public static final int[] CASE_BY_ORDINAL = new int[VideoFitType.values().length];
	public static final int[] $EnumSwitchMapping$1;
	public static final int[] $EnumSwitchMapping$2;

	static {
		// CROP has ordinal 0, so CASE_BY_ORDINAL[0] becomes 2, while both FIT_ONE_DIMEN entries
		// stay 0 here.
		CASE_BY_ORDINAL[VideoFitType.FIT.ordinal()] = 1;
		CASE_BY_ORDINAL[VideoFitType.CROP.ordinal()] = 2;
		$EnumSwitchMapping$1 = new int[VideoFitType.values().length];
		$EnumSwitchMapping$1[VideoFitType.FIT.ordinal()] = 1;
		$EnumSwitchMapping$1[VideoFitType.CROP.ordinal()] = 2;
		$EnumSwitchMapping$2 = new int[VideoFitType.values().length];
		$EnumSwitchMapping$2[VideoFitType.CROP.ordinal()] = 1;
		$EnumSwitchMapping$2[VideoFitType.FIT.ordinal()] = 2;
		$EnumSwitchMapping$2[VideoFitType.FIT_ONE_DIMEN_STRICT.ordinal()] = 3;
		$EnumSwitchMapping$2[VideoFitType.FIT_ONE_DIMEN_SMART.ordinal()] = 4;
	}
}
