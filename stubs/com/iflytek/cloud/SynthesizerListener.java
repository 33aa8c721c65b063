package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's speech output callback (com.iflytek.cloud.SynthesizerListener).
 */
public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
