package com.ixdelor.xgtpush.Init;

/**
 * Stand-in for the XG push module's registration callback (com.ixdelor.xgtpush.Init).
 */
public interface RegisterCallback {
    void onSuccess(String pid);

    void onFail(String msg);
}
