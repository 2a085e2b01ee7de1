/*
 * Single-method callback contract that implementers use to react to an audio event, which carries
 * no data.
 */
package com.vk.bridges;

public interface AudioBridge
{
	void onAudioEvent();
}
