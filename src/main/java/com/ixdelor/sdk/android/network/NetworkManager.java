/*
 * Keeps one cached network type for the process and hands each change of it to the registered
 * listeners. The type is read once in the constructor and again on every connectivity broadcast.
 * getNetworkType returns the cached value, so it reflects the last broadcast rather than a fresh
 * query. Listeners sit in a copy-on-write list, so adding or removing one during a notification
 * leaves the loop in progress unchanged.
 */
package com.ixdelor.sdk.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdelor.ismartandroid2.utils.GConstant;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's network (none, Wi-Fi, mobile) from ConnectivityManager; listeners are told when it
 * changes.
 */
public class NetworkManager {
	private static final String TAG = "NetworkManager";
	private static volatile NetworkManager instance;
	private final Context context;
	private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
	private GConstant.NetworkType networkType;

	public interface NetworkListener {
		void onNetworkStateChange(GConstant.NetworkType networkType);
	}

	private NetworkManager(Context context) {
		// The singleton and its receiver live as long as the process, so the application context
		// is held when there is one, else the given context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Read before the receiver is registered so getNetworkType has a value before any
		// broadcast arrives.
		networkType = readNetworkType();
		this.context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				GConstant.NetworkType type = readNetworkType();
				// Broadcasts can arrive without a change of type (Wi-Fi to another Wi-Fi reads
				// WifiConnected both times), and such a repeat reaches no listener.
				if (type != networkType) {
					networkType = type;
					GLog.d(TAG, "network now " + type);
					for (NetworkListener listener : listeners) {
						listener.onNetworkStateChange(type);
					}
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static NetworkManager getInstance(Context context) {
		// Double-checked locking on the volatile field builds one instance; the context passed on
		// later calls is ignored.
		if (instance == null) {
			synchronized (NetworkManager.class) {
				if (instance == null) {
					instance = new NetworkManager(context);
				}
			}
		}
		return instance;
	}

	public void addListener(NetworkListener listener) {
		// A listener already present is not added again, so it is called once per change.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(NetworkListener listener) {
		listeners.remove(listener);
	}

	public GConstant.NetworkType getNetworkType() {
		return networkType;
	}

	private GConstant.NetworkType readNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return GConstant.NetworkType.NoNetwork;
		// Ethernet counts as Wi-Fi, and any other connected type falls through to MobileConnected.
		if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET)
			return GConstant.NetworkType.WifiConnected;
		return GConstant.NetworkType.MobileConnected;
	}
}
