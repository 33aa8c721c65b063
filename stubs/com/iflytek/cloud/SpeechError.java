package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's error (com.iflytek.cloud.SpeechError).
 */
public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    /** The description, with the error code appended when asked. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (error code " + code + ")" : getMessage();
    }
}
