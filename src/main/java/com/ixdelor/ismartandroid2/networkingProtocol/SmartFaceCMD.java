/*
 * Adds int face-data command codes; getCMDName just defers to DeviceCMD, so only codes 1 and 2 get
 * labels.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class SmartFaceCMD extends DeviceCMD {
    public static final int SEND_FACE_DATA = 4;
    public static final int ADD_DATA = 3;
    public static final int RETURN_ADD = 5;

    @Override
    public String getCMDName(int language, int cmd) {
        return super.getCMDName(language, cmd);
    }
}
