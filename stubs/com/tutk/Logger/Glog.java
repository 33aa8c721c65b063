package com.tutk.Logger;

import android.util.Log;

/**
 * Stand-in for the TUTK camera SDK's logger (com.tutk.Logger.Glog): writes to the Android log.
 */
public class Glog {

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void V(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
