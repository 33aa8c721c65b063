package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import standin.camera.IpCameraStandIn;

/**
 * Stand-in for the TUTK IOTC camera class (com.tutk.IOTC.Camera): a P2P session to a camera found
 * by its DID, here a standin.camera.IpCameraStandIn; channel start with the viewer's password,
 * IO controls, live view (the camera's frames, FRAME_MS apart while showing) and audio. Answers
 * and frames reach the registered listeners in order on a thread of the SDK's, as the real SDK's
 * do. Only the members the app calls.
 */
public class Camera {
	public static final int CONNECTION_STATE_CONNECTING = 1;
	public static final int CONNECTION_STATE_CONNECTED = 2;
	public static final int CONNECTION_STATE_DISCONNECTED = 3;
	public static final int CONNECTION_STATE_CONNECT_FAILED = 6;
	public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;

	/** The SDK's listener of sessions, channels and IO control answers. */
	public interface IRegisterIOTCListener {
		void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

		void receiveSessionInfo(Camera camera, int sessionState);

		void receiveChannelInfo(Camera camera, int avChannel, int channelState);

		void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
	}

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private volatile IpCameraStandIn device;
	private volatile boolean channelOpen;
	private static final int FRAME_WIDTH = 64;
	private static final int FRAME_HEIGHT = 36;
	private static final long FRAME_MS = 100;
	/** The SDK's thread of this session. */
	private final ScheduledExecutorService sdk = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "IOTC");
			t.setDaemon(true);
			return t;
		}
	});
	private ScheduledFuture<?> frames;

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
		sdk.execute(r);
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

	public synchronized void startShow(final int avChannel) {
		if (device != null && channelOpen) {
			device.showing = true;
			if (frames == null) {
				frames = sdk.scheduleWithFixedDelay(new Runnable() {
					public void run() {
						IpCameraStandIn d = device;
						if (d == null || !d.showing) {
							return;
						}
						Bitmap bmp = Bitmap.createBitmap(d.frame(FRAME_WIDTH, FRAME_HEIGHT), FRAME_WIDTH, FRAME_HEIGHT,
								Bitmap.Config.ARGB_8888);
						for (IRegisterIOTCListener l : listeners) {
							l.receiveFrameData(Camera.this, avChannel, bmp);
						}
					}
				}, 0, FRAME_MS, TimeUnit.MILLISECONDS);
			}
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
		// Only marks the channel closed; the device's showing, listening and speaking flags and
		// the frame task stay as they were.
		channelOpen = false;
	}

	public synchronized void disconnect() {
		channelOpen = false;
		device = null;
		sdk.shutdown();
	}
}
