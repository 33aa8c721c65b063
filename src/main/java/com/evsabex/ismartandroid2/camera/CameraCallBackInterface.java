package com.evsabex.ismartandroid2.camera;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

/**
 * What a camera tells its screen: video frames, the connection state and the answers of the
 * camera to the app's requests.
 */
public interface CameraCallBackInterface {
	/**
	 * Called for each frame of the live view.
	 */
	void callBackVideoBitmap(Bitmap bitmap);

	/** state: AbstractCamera.STATE_* */
	void callBackConnectionInfo(int state);

	/**
	 * Raw reply bytes of an IO control; the receiver parses them by msgType.
	 */
	void callBackIOCtrlData(Camera camera, int avChannel, int msgType, byte[] data);

	void callBackSetSystemParamsResult(String did, int paramType, int result);

	void callBackWifiParams(String did, int status0, String ssid, int mode, int security, int mrate, int channel,
			int strength, int quality, String ipExist, String ip, String mask, String gate, int nDNS1, int nDNS2, int on,
			int authtype, String strAuthParam);

	void callBackDatetimeParams(String did, int year, int month, int day, String time);

	void callBackPPPPMsgNotifyData(String did, int messageType, int param);

	void callBackWifiScanResult(String ssid, String mac, String security, int count, int signal, int mode, int quality,
			int channel, int index, byte[] extend);
}
