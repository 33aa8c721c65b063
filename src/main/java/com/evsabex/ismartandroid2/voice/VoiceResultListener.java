/*
 * Callbacks through which Voice reports matched text, the vocabulary JSON, task results, command
 * messages, scene-save prompts and toast string ids.
 */
package com.evsabex.ismartandroid2.voice;

import com.ixdelor.ismartandroid2.model.Room;

import java.util.List;

public interface VoiceResultListener {
	public void matchResult(String word);
	public void uploadWord(String word);
	public void postExcuteResult(String[] params);
	public void excuteDeviceResult(String result);
	public void showTipDialog(String roomName,String sceneName,List<Room> room,boolean isExist);
	public void showToast(int errorResult);
	
}
