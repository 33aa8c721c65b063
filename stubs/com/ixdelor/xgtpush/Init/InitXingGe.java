package com.ixdelor.xgtpush.Init;

import android.content.Context;

/**
 * Stand-in for the XG push module (com.ixdelor.xgtpush.Init.InitXingGe). No push service is
 * reached: register() fails, and the callback set afterwards hears that failure.
 */
public class InitXingGe {
    private static InitXingGe instance;
    private String failure;

    private InitXingGe() {
    }

    public static synchronized InitXingGe getInstance(Context context) {
        if (instance == null) {
            instance = new InitXingGe();
        }
        return instance;
    }

    public void register() {
        failure = "no push service";
    }

    public void setRegisterCallback(RegisterCallback callback) {
        if (callback != null && failure != null) {
            callback.onFail(failure);
        }
    }
}
