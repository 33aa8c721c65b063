package com.evsabex.ismartandroid2.adapter;

/**
 * One message of the voice chat: its text, whether the app says it (left) or the user did
 * (right), and whether it is the user's recognised command.
 */
public class VoiceItemAdapter {
    private String text;
    private boolean isLeft;
    private boolean isOk;

    /**
     * isLeft picks the layout in VoiceArrayAdapter; isOk marks the recognised command.
     */
    public VoiceItemAdapter(String text, boolean isLeft, boolean isOk) {
        this.text = text;
        this.isLeft = isLeft;
        this.isOk = isOk;
    }

    public String getText() {
        return text;
    }

    public boolean isLeft() {
        return isLeft;
    }
}
