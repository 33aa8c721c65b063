package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's user-word upload callback (com.iflytek.cloud.LexiconListener).
 */
public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
