/*
 * Holds the fixed text of a sentence together with two flags. Both flags stay false until their
 * setters are called after construction.
 */
package com.evsabex.ismartandroid2.adapter;

/**
 * A sentence to speak and list in the voice chat.
 */
public class VoiceCmdData {
    private String result;
    private boolean isLeft;
    private boolean isOk;

    public VoiceCmdData(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public boolean getIsLeft() {
        return isLeft;
    }

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public boolean getIsOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }
}
