package com.ixdelor.ismartandroid2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.DeviceManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Toasts, resource lookup by name, pixel sizes, service checks and stored settings.
 */
public class SystemUtil {
	private static final String TAG = "SystemUtil";

	public static void toast(Context context, int resId, int duration) {
		toast(context, context.getString(resId), duration);
	}

	/**
	 * Shows the toast on the main thread, whichever thread calls.
	 */
	public static void toast(final Context context, final String text, final int duration) {
		// A toast needs a looper thread, so a call from another thread is posted to the main
		// thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
			return;
		}
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Resolves a string-resource key such as "ixdelor_home" to its text; a key with no such
	 * resource is returned as it is.
	 */
	public static String getStringByName(Context context, String key) {
		int id = getResId("string", key);
		// An id of 0 means no such resource, so the key itself is shown.
		return id == 0 ? key : context.getString(id);
	}

	/**
	 * The id of the drawable with this name, or 0 when there is none.
	 */
	public static int getDrawableId(String name) {
		return getResId("drawable", name);
	}

	private static int getResId(String type, String name) {
		if (name == null || name.length() == 0) {
			return 0;
		}
		try {
			// Looks the name up by reflection on the generated R inner class for the type, such as
			// R$string.
			Field f = Class.forName(R.class.getName() + "$" + type).getField(name);
			return f.getInt(null);
		} catch (Exception e) {
			GLog.v(TAG, "no resource " + name);
			return 0;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Keeps the push id this install registered under ("CONFIG" settings, key "pid").
	 */
	public static void savePid(Context context, String pid) {
		// apply() writes in the background; the value can be read back at once.
		context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString("pid", pid).apply();
	}

	/**
	 * Whether a service of this class name is running.
	 */
	public static boolean isServiceWork(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// From Android 8 the list holds only the app's own services.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : list) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Forgets what the app keeps of a smart lock: its credentials and its users' names.
	 */
	public static void clearLockAllConfig(Context context, int devId, String mac, String gw) {
		GLog.i(TAG, "clear lock config " + devId + " " + mac + " at " + gw);
		// Both stores are cleared: the lock's credentials by device id and its users' names by
		// MAC.
		DeviceManager.getInstance().deleteSmartLockInfo(devId, null);
		DeviceManager.getInstance().deleteSmartLockUserIdName(mac, null);
	}
}
