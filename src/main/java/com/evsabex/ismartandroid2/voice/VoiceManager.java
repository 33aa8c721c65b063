package com.evsabex.ismartandroid2.voice;

import android.content.Context;

/**
 * The voice screens' entry to voice control: a Voice built on the application context (Voice
 * reads the current room from the application).
 */
public class VoiceManager {
    /**
     * Each manager has its own Voice.
     */
    private final Voice mVoice;

    public VoiceManager(Context context) {
        // The application context is used, so an activity passed in is not held by Voice.
        mVoice = new Voice(context.getApplicationContext());
    }

    public void setVoiceResultListener(VoiceResultListener listener) {
        mVoice.setListener(listener);
    }

    /** Hands the names of rooms, devices and commands to the listener's uploadWord. */
    public void getDataAndUploadWords() {
        mVoice.getDataAndUploadWords();
    }

    /** Matches the spoken text and runs what it names; results come to the listener. */
    public void voiceMsg(String msg) {
        mVoice.voiceMsg(msg);
    }

    /** True while commands sent for the last text still wait for replies. */
    public boolean isRunning() {
        return mVoice.isRunning();
    }
}
