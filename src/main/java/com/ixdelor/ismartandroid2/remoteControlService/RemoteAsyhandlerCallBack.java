/*
 * Receives the sequence number, success flag and enable value for a finished request.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

public interface RemoteAsyhandlerCallBack {

	void onCallBack(int seq, boolean result, boolean enable);

}
