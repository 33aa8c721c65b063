package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's engine init callback (com.iflytek.cloud.InitListener).
 */
public interface InitListener {
    void onInit(int code);
}
