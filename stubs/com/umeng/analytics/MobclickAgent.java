package com.umeng.analytics;

import android.content.Context;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Stand-in for the umeng analytics SDK (MobclickAgent). Only the calls the app makes; page and
 * session events are logged, nothing is sent anywhere.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void openActivityDurationTrack(boolean enable) {
        GLog.v(TAG, "activity duration track " + enable);
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onPageStart(String page) {
        GLog.v(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        GLog.v(TAG, "page end " + page);
    }

    /**
     * Empty, unlike the real session-tracking call.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
