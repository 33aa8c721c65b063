package com.evsabex.ismartandroid2.interaction;

import android.content.Context;

import com.minidoorbell.EllESDK;

/**
 * Link to the mini doorbells of the LAN through the mini doorbell SDK (EllESDK): a doorbell found
 * is told to the listener with its MAC, and its Wi-Fi state as the SDK reports it. The SDK stand-in
 * of this build reports no doorbell, so the listener hears nothing until a real SDK is linked.
 */
public class MiniDoorbellControl {

	public interface MiniDoorbellListener {
		void findDeviceResult(String mac, int code, int total);

		void wifiMsgResult(int code, String mac, int reLink, int signal, EllESDK.DevStatus.WIFIData wifiData);
	}

	private Context context;
	private MiniDoorbellListener listener;

	public MiniDoorbellControl(Context context) {
		// The context is held as given, for the object's whole life.
		this.context = context;
	}

	public void setMiniDoorbellListener(MiniDoorbellListener listener) {
		this.listener = listener;
	}

	/** Stops listening: no result reaches the listener afterwards. */
	public void close() {
		// Only the listener is dropped. Setting a new one afterwards lets results reach it again.
		listener = null;
	}
}
