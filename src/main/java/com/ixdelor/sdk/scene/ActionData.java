/*
 * Holds one scene action: the target device's type, version and addresses, the command func and
 * data, an optional IR key, lock credentials and the sendState. SceneRunner updates sendState as
 * the command progresses. It also reads these fields to build and drive a device, and clones the
 * object to hand listeners a snapshot.
 */
package com.ixdelor.sdk.scene;

import com.ixdelor.ismartandroid2.model.IRKey;

public class ActionData implements Cloneable {

    /**
     * SceneRunner sets SENDING, SUCCESS and FAILED, and sets NO_KEY, NO_IRBOX or STOP when it
     * skips an action without sending it.
     */
    public final static int STATUS_INIT = 0;// 初始状态
    public final static int STATUS_SENDING = 1;// 指令发送中
    public final static int STATUS_SUCCESS = 2;// 指令成功
    public final static int STATUS_FAILED = 3;// 指令失败
    public final static int STATUS_NO_KEY = 4;// 无对应的码匹配
    public final static int STATUS_NO_IRBOX = 5;// 无IRBOX
    public final static int STATUS_STOP = 6;// 撤销


    private int sceneId;
    private int actionId;
    private int deviceType;
    private int deviceVer;
    private String deviceMac;
    private String gatewayMac;
    /**
     * Used instead of deviceMac for IR actions; SceneRunner treats null or empty as having no IR
     * box.
     */
    private String irboxMac;
    /**
     * Null makes an IR action end with STATUS_NO_KEY.
     */
    private IRKey irKey;
    private int func;
    private int sendState = STATUS_INIT;
    private String data;

    /**
     * Password and user id are passed only to lock devices.
     */
    private String pwd;

    private int userId;

    /**
     * Stored for callers; SceneRunner takes the remote flag from execute() instead.
     */
    private boolean isRemote = false;


    /**
     * irboxMac, irKey, pwd and userId are not set here and stay null or zero until their setters
     * run; sendState starts at 0, which is STATUS_INIT.
     */
    public ActionData(int sceneId, int actionId, int deviceType, int deviceVer,
                      String deviceMac, int func, String data, boolean isRemote, String gw) {
        super();
        this.deviceType = deviceType;
        this.deviceVer = deviceVer;
        this.deviceMac = deviceMac;
        this.func = func;
        this.sendState = 0;
        this.data = data;
        this.isRemote = isRemote;
        this.gatewayMac = gw;
        this.actionId = actionId;
        this.sceneId = sceneId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(int deviceVer) {
        this.deviceVer = deviceVer;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public void setRemote(boolean isRemote) {
        this.isRemote = isRemote;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getIrboxMac() {
        return irboxMac;
    }

    public void setIrboxMac(String irboxMac) {
        this.irboxMac = irboxMac;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public IRKey getIrKey() {
        return irKey;
    }

    public void setIrKey(IRKey irKey) {
        this.irKey = irKey;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Object.clone gives a shallow copy, so the snapshot shares the IRKey and strings with the
     * original. Its sendState and func are separate, so changing them on the copy leaves the
     * adapter's action alone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }
}
