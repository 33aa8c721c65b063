package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification and battery settings the app asks the user for, so that alarms and doorbell pushes
 * reach the phone.
 */
public class NotificationsUtils {

    /** Whether the user lets the app post notifications. */
    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page where the user turns on the app's notifications. */
    public static void goToSet(Context context) {
        Intent intent;
        // From Android 8 the app's own notification page opens; earlier versions get the app
        // details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the system to leave the app out of battery optimisation, so its services keep running;
     * nothing is asked when it already is.
     */
    public static void startBattery(Context context) {
        // The exemption exists only from Android 6.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The action expects the app's package as a "package:" URI.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Some devices have no activity for this request; the failure is only logged.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            GLog.e("NotificationsUtils", "no battery optimisation settings: " + e.getMessage());
        }
    }
}
