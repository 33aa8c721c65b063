package com.evsabex.ismartandroid2.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.tutk.IOTC.Camera;

/**
 * A camera reached through the TUTK IOTC SDK: a session to the camera's DID, channel 0 opened with
 * the camera's user and password; pan/tilt, recording and flip go as the SDK's IO controls. The
 * screen is told the session's and the channel's states as the SDK reports them, and the frames
 * of the live view.
 */
public class TutkCamera extends AbstractCamera implements Camera.IRegisterIOTCListener {

	private static final String TAG = TutkCamera.class.getSimpleName();
	/**
	 * Every call uses channel 0 except startCameraVideo, which takes its channel as an argument.
	 */
	private static final int CHANNEL = 0;
	/** IO control types of the TUTK camera protocol (AVIOCTRLDEFs). */
	public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;
	public static final int IOTYPE_USER_IPCAM_SETRECORD_REQ = 0x0310;
	public static final int IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ = 0x0370;
	/** PTZ controls of the protocol: up, down, left, right. */
	private static final byte[] PTZ = { 1, 2, 3, 6 };
	/**
	 * Pan/tilt speed sent with every PTZ command.
	 */
	private static final byte PTZ_SPEED = 8;

	private Camera camera;
	private String did;

	@Override
	public void initCameraParams(Context context) {
		// Static SDK initialisation; the context is not used.
		Camera.init();
	}

	@Override
	public void connectCamera(String did, String username, String password) {
		// One session per instance: the old one is freed before the new one starts.
		if (camera != null) {
			freeCamera(this.did);
		}
		this.did = did;
		camera = new Camera();
		camera.registerIOTCListener(this);
		// The screen hears "connecting" before the SDK reports anything.
		tell(STATE_CONNECTING);
		camera.connect(did);
		// The channel result arrives in receiveChannelInfo.
		camera.start(CHANNEL, username, password);
	}

	@Override
	public void startCameraVideo(String did, int channel) {
		if (camera != null) {
			camera.startShow(channel);
		}
	}

	@Override
	public void pauseCamera() {
		if (camera != null) {
			camera.stopShow(CHANNEL);
		}
	}

	@Override
	public void freeCamera(String did) {
		if (camera == null) {
			return;
		}
		// Tear down in the reverse order of connect: view, channel, session. Listeners are
		// unregistered last, so no callbacks follow.
		camera.stopShow(CHANNEL);
		camera.stop(CHANNEL);
		camera.disconnect();
		camera.unregisterIOTCListener(this);
		camera = null;
	}

	private void ioCtrl(int type, byte[] data) {
		// Commands sent with no session are logged and dropped.
		if (camera == null) {
			GLog.e(TAG, "no camera for io control " + type);
			return;
		}
		camera.sendIOCtrl(CHANNEL, type, data);
	}

	/**
	 * direction must be 0..3, or PTZ[direction] throws. Left (2) sends {3, 8, 0, 0, 0, 0, 0, 0}.
	 */
	@Override
	public void setControDirection(int direction) {
		// SMsgAVIoctrlPtzCmd: control, speed, point, limit, aux, channel, reserve[2]
		ioCtrl(IOTYPE_USER_IPCAM_PTZ_COMMAND, new byte[] { PTZ[direction], PTZ_SPEED, 0, 0, 0, CHANNEL, 0, 0 });
	}

	/**
	 * Int fields are laid out low byte first: channel 0 fills bytes 0..3 and mode goes in byte 4,
	 * so mode 1 sends {0, 0, 0, 0, 1, 0, 0, 0}.
	 */
	@Override
	public void setRecoringMode(int mode) {
		// SMsgAVIoctrlSetRecordReq: channel (int), record type (int), reserved
		ioCtrl(IOTYPE_USER_IPCAM_SETRECORD_REQ, new byte[] { CHANNEL, 0, 0, 0, (byte) mode, 0, 0, 0 });
	}

	/**
	 * Same layout as the record request: flip 2 sends {0, 0, 0, 0, 2, 0, 0, 0}.
	 */
	@Override
	public void setVdioFlip(int flip) {
		// SMsgAVIoctrlSetVideoModeReq: channel (int), mode, reserved[3]
		ioCtrl(IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ, new byte[] { CHANNEL, 0, 0, 0, (byte) flip, 0, 0, 0 });
	}

	@Override
	public void startListening() {
		if (camera != null) {
			camera.startListening(CHANNEL);
		}
	}

	@Override
	public void stopListening() {
		if (camera != null) {
			camera.stopListening(CHANNEL);
		}
	}

	@Override
	public void startSpeaking() {
		if (camera != null) {
			camera.startSpeaking(CHANNEL);
		}
	}

	@Override
	public void stopSpeaking() {
		if (camera != null) {
			camera.stopSpeaking(CHANNEL);
		}
	}

	private void tell(int state) {
		if (callBackInterface != null) {
			callBackInterface.callBackConnectionInfo(state);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int sessionState) {
		if (sessionState == Camera.CONNECTION_STATE_CONNECTED) {
			tell(STATE_CONNECTED);
		} else if (sessionState == Camera.CONNECTION_STATE_CONNECTING) {
			tell(STATE_CONNECTING);
		} else {
			// Any other session state reports wrong password or failed.
			tell(sessionState == Camera.CONNECTION_STATE_WRONG_PASSWORD ? STATE_WRONG_PASSWORD : STATE_CONNECT_FAILED);
		}
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int channelState) {
		if (channelState == Camera.CONNECTION_STATE_CONNECTED) {
			// the live view runs from the connection on; pauseCamera and startCameraVideo stop and resume it
			camera.startShow(avChannel);
			tell(STATE_CONNECTED);
		} else if (channelState == Camera.CONNECTION_STATE_WRONG_PASSWORD) {
			tell(STATE_WRONG_PASSWORD);
		} else {
			// Any other channel state reports disconnected.
			tell(STATE_DISCONNECTED);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		if (callBackInterface != null) {
			callBackInterface.callBackVideoBitmap(bmp);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		if (callBackInterface != null) {
			callBackInterface.callBackIOCtrlData(camera, avChannel, avIOCtrlMsgType, data);
		}
	}
}
