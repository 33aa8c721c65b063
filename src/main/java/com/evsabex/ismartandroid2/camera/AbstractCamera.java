package com.evsabex.ismartandroid2.camera;

import android.content.Context;

/**
 * A network camera of a room: connection, live video, pan/tilt, recording, flip and the two-way
 * audio. The screens keep one and hand it on through iSmartApplication.setCamera.
 */
public abstract class AbstractCamera {

	/** Connection states told through callBackConnectionInfo. */
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECT_FAILED = 2;
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_DISCONNECTED = 8;
	public static final int STATE_WRONG_PASSWORD = 9;

	/**
	 * Null until set; TutkCamera checks it before each call.
	 */
	protected CameraCallBackInterface callBackInterface;

	public void setCallBackInterface(CameraCallBackInterface callBackInterface) {
		this.callBackInterface = callBackInterface;
	}

	/**
	 * Call before connectCamera; TutkCamera initialises the SDK here.
	 */
	public abstract void initCameraParams(Context context);

	/**
	 * In TutkCamera, a second connect frees the current session first.
	 */
	public abstract void connectCamera(String did, String username, String password);

	public abstract void startCameraVideo(String did, int channel);

	public abstract void pauseCamera();

	/**
	 * Safe to call when nothing is connected.
	 */
	public abstract void freeCamera(String did);

	/** direction: 0 up, 1 down, 2 left, 3 right */
	public abstract void setControDirection(int direction);

	/** mode: 1 records, 0 stops */
	public abstract void setRecoringMode(int mode);

	/** flip: 0 normal, 1 upside down, 2 mirrored */
	public abstract void setVdioFlip(int flip);

	public abstract void startListening();

	public abstract void stopListening();

	public abstract void startSpeaking();

	public abstract void stopSpeaking();
}
