/*
 * Holds one camera's id, login name and password, as CameraManager fills it from its table.
 */
package com.evsabex.ismartandroid2.model;

import java.io.Serializable;

/**
 * The login of a camera.
 */
public class CameraModel implements Serializable {
    /**
     * Fixed, so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String cameraId;
    private String loginName;
    private String loginPwd;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
}
