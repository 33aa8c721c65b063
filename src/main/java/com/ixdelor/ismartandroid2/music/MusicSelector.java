/*
 * Forwards a command to the remote service once MusicFilterSetting recognises it. A single shared
 * instance holds the user name, which should be set before matching so the remote calls carry it.
 * The text is cleaned and classified by filterKeyword. When that yields a non-empty action, the
 * whole cleaned text, not the extracted action, goes out as a hotel message or a music control.
 */
package com.ixdelor.ismartandroid2.music;

import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;

public class MusicSelector {

	private static final String TAG = "MusicSelector";
	private String userName;
	
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Writes the static MusicFilterSetting.LAN, so it affects every user of that class, not only
	 * this instance.
	 */
	public void setLan(int lan) {
		MusicFilterSetting.LAN = lan;

	}
	
	
	private MusicSelector(){}
	private static volatile MusicSelector instance;
	
	/**
	 * Double-checked locking: the volatile field makes the instance built inside the lock visible
	 * to threads that read it outside.
	 */
	public static MusicSelector getInstance(){
		if(instance==null){
			synchronized(MusicSelector.class){
				if(instance==null){
					instance = new MusicSelector();
				}
			}
		}
		return instance;
	}


	
	
	public boolean mactchMusic(String temp){
		// Keeps only ASCII letters, digits, underscore and the CJK range, so spaces and
		// punctuation are gone before matching.
		temp = temp.replaceAll("[^a-zA-Z0-9_\u4E00-\u9FA5]", "");
		GLog.i(TAG, " --temp:" + temp);
			MusicFilterSetting.ControlKeyword controlKeyword = MusicFilterSetting.filterKeyword(temp);
			// An empty action, such as "播放" with nothing after it, counts as no match and returns
			// false.
			if (null != controlKeyword && controlKeyword.action != null && !controlKeyword.action.isEmpty()) {
				GLog.i(TAG, " --keyword:"+ temp);
                if(controlKeyword.type == MusicFilterSetting.ACTION_TYPE_CONTROL_HOTEL_MESSAGE){
                    RemoteDeviceControlService.getinstance().sendHotelMessage(userName, temp, null);
                }else{
					RemoteDeviceControlService.getinstance().musicTextControl1(userName, temp, null);
				}
				return true;	
			}
		return false;
	}
	
	/**
	 * Works like the boolean form, but hands the handler to the remote call and returns the
	 * matched ControlKeyword, or null.
	 */
	public MusicFilterSetting.ControlKeyword mactchMusic(String temp, AsyncHttpResponseHandler asyncHttpResponseHandler){
		temp = temp.replaceAll("[^a-zA-Z0-9_\u4E00-\u9FA5]", "");
		GLog.i(TAG, " --temp:" + temp);

			MusicFilterSetting.ControlKeyword controlKeyword = MusicFilterSetting.filterKeyword(temp);
			if (null != controlKeyword && controlKeyword.action != null && !controlKeyword.action.isEmpty()) {
				GLog.i(TAG, " --keyword:"+ temp);
                if(controlKeyword.type == MusicFilterSetting.ACTION_TYPE_CONTROL_HOTEL_MESSAGE){
                    RemoteDeviceControlService.getinstance().sendHotelMessage(userName, temp, asyncHttpResponseHandler);
                }else{
					RemoteDeviceControlService.getinstance().musicTextControl1(userName, temp, asyncHttpResponseHandler);
				}
				return controlKeyword;	
			}
		
		return null;
	}
}
