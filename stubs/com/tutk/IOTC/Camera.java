package com.tutk.IOTC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.camera.IpCameraStandIn;

/**
 * Stand-in for the TUTK IOTC camera class (com.tutk.IOTC.Camera): a P2P session to a camera found
 * by its DID, here a standin.camera.IpCameraStandIn; channel start with the viewer's password,
 * IO controls, live view and audio. Answers reach the registered listeners on a thread of the
 * SDK's, as the real SDK's do. Only the members the app calls.
 */
public class Camera {
	public static final int CONNECTION_STATE_CONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTED = 2;
	public static final int CONNECTION_STATE_DISCONNECTED = 3;
	public static final int CONNECTION_STATE_CONNECT_FAILED = 6;
	public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;

	/** The SDK's listener of sessions, channels and IO control answers. */
	public interface IRegisterIOTCListener {
		void receiveSessionInfo(Camera camera, int sessionState);

		void receiveChannelInfo(Camera camera, int avChannel, int channelState);

		void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
	}

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private volatile IpCameraStandIn device;
	private volatile boolean channelOpen;

	/** IOTC_Initialize of the SDK. */
	public static void init() {
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		listeners.add(listener);
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	private void later(Runnable r) {
		new Thread(r, "IOTC").start();
	}

	public void connect(final String uid) {
		device = IpCameraStandIn.find(uid);
		later(new Runnable() {
			public void run() {
				int state = device != null ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_CONNECT_FAILED;
				for (IRegisterIOTCListener l : listeners) {
					l.receiveSessionInfo(Camera.this, state);
				}
			}
		});
	}

	public void start(final int avChannel, String viewAccount, final String viewPassword) {
		final IpCameraStandIn d = device;
		channelOpen = d != null && d.checkPassword(viewPassword);
		later(new Runnable() {
			public void run() {
				int state = d == null ? CONNECTION_STATE_CONNECT_FAILED
						: channelOpen ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_WRONG_PASSWORD;
				for (IRegisterIOTCListener l : listeners) {
					l.receiveChannelInfo(Camera.this, avChannel, state);
				}
			}
		});
	}

	public void sendIOCtrl(final int avChannel, final int type, byte[] data) {
		final IpCameraStandIn d = device;
		if (d == null || !channelOpen) {
			return;
		}
		final byte[] answer = d.ioCtrl(type, data);
		later(new Runnable() {
			public void run() {
				for (IRegisterIOTCListener l : listeners) {
					l.receiveIOCtrlData(Camera.this, avChannel, type + 1, answer);
				}
			}
		});
	}

	public void startShow(int avChannel) {
		if (device != null && channelOpen) {
			device.showing = true;
		}
	}

	public void stopShow(int avChannel) {
		if (device != null) {
			device.showing = false;
		}
	}

	public void startListening(int avChannel) {
		if (device != null && channelOpen) {
			device.listening = true;
		}
	}

	public void stopListening(int avChannel) {
		if (device != null) {
			device.listening = false;
		}
	}

	public void startSpeaking(int avChannel) {
		if (device != null && channelOpen) {
			device.speaking = true;
		}
	}

	public void stopSpeaking(int avChannel) {
		if (device != null) {
			device.speaking = false;
		}
	}

	public void stop(int avChannel) {
		channelOpen = false;
	}

	public void disconnect() {
		channelOpen = false;
		device = null;
	}
}
