package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's dictation result (com.iflytek.cloud.RecognizerResult): the
 * result JSON as the cloud sends it.
 */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
