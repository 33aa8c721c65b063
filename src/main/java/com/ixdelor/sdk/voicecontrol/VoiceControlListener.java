/*
 * Receives each VoiceControlResult that VoiceControl reports for a scene or its actions.
 */
package com.ixdelor.sdk.voicecontrol;

public interface VoiceControlListener {
	public void onCommandFinish(VoiceControlResult vcr);
}
