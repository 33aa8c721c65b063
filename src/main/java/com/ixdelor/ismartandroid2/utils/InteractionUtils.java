package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Feedback the app gives on a control tap.
 */
public class InteractionUtils {
    /** The settings screen stores "vibrator" inverted in CONFIG: true means vibration is off. */
    private static final String VIBRATOR_OFF = "vibrator";

    /** A short vibration, unless the user turned vibration off in the settings. */
    public static void vibrator(Context context) {
        // The default is false, so vibration stays on until the user turns it off.
        boolean off = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
                .getBoolean(VIBRATOR_OFF, false);
        if (off) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator get no feedback; the pulse lasts 50 ms.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
}
