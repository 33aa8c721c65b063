package com.ixdelor.ismartandroid2.aidl;

/**
 * Receives the reply to one packet, looked up by its seq in CallbackManager.
 */
public interface ICallback<T> {
    void callbackSuccess(T data);

    /**
     * A failure also arrives as a T carrying its seq, not as an exception.
     */
    void callbackFail(T error);
}
