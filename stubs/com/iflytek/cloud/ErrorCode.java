package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's error codes (com.iflytek.cloud.ErrorCode): the ones used.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech was heard in the session. */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** A session is already running. */
    public static final int ERROR_ENGINE_BUSY = 20017;
}
