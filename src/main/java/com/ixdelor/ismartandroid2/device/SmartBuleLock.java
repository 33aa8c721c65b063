/*
 * Drives a lock through remote HTTP calls instead of local command frames. Each public operation
 * calls one RemoteDeviceControlService method with the device MAC, parses the JSON reply with
 * fastjson, and reports the outcome to callbackInterface through successReturn or failReturn,
 * tagged with a function code: -2 for status, 0x10 for opening, 0x11 for adding a password, 0x12
 * for deleting, and the caller's own func for authorization. turnOn goes through remoteOpen, which
 * sends the stored userId, so setUserId should be called before it. The int results come back at
 * once and do not carry the outcome, which arrives later through the callback.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.response.SmartBuleLockResponse;
import com.ixdelor.ismartandroid2.response.Status;

public class SmartBuleLock extends SmartDevice<SmartBuleLockResponse> {

    /**
     * Sent as a string by remoteOpen; it stays 0 until setUserId is called.
     */
    private int userId;

    public SmartBuleLock(String mac, String mName) {
        super(112, 0x0020, mac, mName);
    }

    @Override
    public int turnOn(int gwId) {
        remoteOpen();
        return 0;
    }

    @Override
    public int turnOff(int gwId) {
        return 0;
    }

    @Override
    public int queryStatus() {
        try {
            RemoteDeviceControlService.getinstance().blueLockQueryStatus(deviceMac, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject object = JSONObject.parseObject(content);
                    // Only code 1 with online true counts as success; any other code, or an
                    // offline lock, is reported as a failure tagged -2.
                    if (object.getIntValue("code") == 1) {
                        int battery = object.getJSONObject("data").getIntValue("battery");
                        int nbrssi = object.getJSONObject("data").getIntValue("nbrssi");
                        String lastTime = object.getJSONObject("data").getString("lastTime");
                        boolean online = object.getJSONObject("data").getBooleanValue("online");
                        if (online) {
                            successReturn(-2, battery, nbrssi, lastTime);
                        } else {
                            failReturn(-2);
                        }
                    } else {
                        failReturn(-2);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failReturn(-2);
                }
            });
        } catch (Exception e) {
            // An exception thrown while issuing the request becomes a failure callback with the
            // same tag, so the caller is not left waiting.
            e.printStackTrace();
            failReturn(-2);
        }
        return 0;
    }

    public void remoteOpen() {
        try {
            RemoteDeviceControlService.getinstance().blueLockRemoteOpen(deviceMac, String.valueOf(userId), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject object = JSONObject.parseObject(content);
                    // fastjson's getBooleanValue yields false when "result" is absent, so a reply
                    // without that key counts as a failure.
                    boolean result = object.getBooleanValue("result");
                    if (result) {
                        successReturn(0x10);
                    } else {
                        failReturn(0x10);
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failReturn(0x10);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failReturn(0x10);
        }
    }

    public void addPwd(int type, String uid, String cipher, long validityPeriodStart, long validityPeriodEnd) {
        try {
            // The password type goes to the service as a decimal string, for example type 2
            // becomes "2".
            RemoteDeviceControlService.getinstance().blueLockAddPwd(deviceMac, String.valueOf(type), uid, cipher, validityPeriodStart, validityPeriodEnd, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject object = JSONObject.parseObject(content);
                    boolean result = object.getBooleanValue("result");
                    if (result) {
                        successReturn(0x11);
                    } else {
                        failReturn(0x11);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failReturn(0x11);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failReturn(0x11);
        }
    }

    public void deletePwd(String uid) {
        try {
            RemoteDeviceControlService.getinstance().blueLockDeletePwd(deviceMac, uid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject object = JSONObject.parseObject(content);
                    boolean result = object.getBooleanValue("result");
                    if (result) {
                        successReturn(0x12);
                    } else {
                        failReturn(0x12);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failReturn(0x12);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failReturn(0x12);

        }
    }

    /**
     * This calls the same service method with the same 0x12 tag as deletePwd, so a listener cannot
     * tell the two replies apart by func.
     */
    public void deleteAllPwd(String uid) {
        try {
            RemoteDeviceControlService.getinstance().blueLockDeletePwd(deviceMac, uid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject object = JSONObject.parseObject(content);
                    boolean result = object.getBooleanValue("result");
                    if (result) {
                        successReturn(0x12);
                    } else {
                        failReturn(0x12);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failReturn(0x12);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failReturn(0x12);

        }
    }

    public void authorization(int func, int uid, int auth, String permissionAddr, String address, long validityPeriodStart, long validityPeriodEnd) {
        // Maps func to the permission type the service expects, for example func 0x12 becomes
        // 0x11. Any func outside 0x11 to 0x14 leaves it at 0, but the request is still sent.
        int permissionType = 0;
        switch (func) {
            case 0x11:
                permissionType = 1;
                break;
            case 0x12:
                permissionType = 0x11;
                break;
            case 0x13:
                permissionType = 2;
                break;
            case 0x14:
                permissionType = 0x12;
                break;
        }
        try {
            RemoteDeviceControlService.getinstance().blueLockAuthorization(deviceMac, String.valueOf(uid), permissionType, auth, permissionAddr, address, validityPeriodStart, validityPeriodEnd, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    JSONObject object = JSONObject.parseObject(content);
                    if (object.getIntValue("code") == 1) {
                        // The original func, not permissionType, is echoed back, so listeners
                        // match replies against the value they passed in.
                        successReturn(func);
                    } else {
                        failReturn(func);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    failReturn(func);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            failReturn(func);
        }
    }

    @Override
    protected void getStatusMethod(int cmd) {
    }

    //这里最好不要修改
    @Override
    protected void setCMD(Status stat) {
        super.setCMD(stat);
    }

    @Override
    public int executeCMD(int opr, String value) {
        // The value argument is dropped and null is passed on.
        return super.executeCMD(opr, null);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void callbackFail(SmartBuleLockResponse resp) {
        if (callbackInterface != null) {
            callbackInterface.onFail(resp);
        }
    }

    @Override
    public void callbackSuccess(SmartBuleLockResponse resp) {
        if (callbackInterface != null) {
            callbackInterface.onSuccess(resp);
        }
    }

    /**
     * Status 3 marks success here, while failReturn uses 0.
     */
    private void successReturn(int func) {
        if (callbackInterface != null) {
            SmartBuleLockResponse resp = new SmartBuleLockResponse(null);
            resp.setFunc(func);
            resp.setMac(deviceMac);
            resp.setStatus(3);
            callbackInterface.onSuccess(resp);
        }
    }

    /**
     * Used only by queryStatus; it adds battery and nbrssi to the basic success response.
     */
    private void successReturn(int func, int battery, int nbrssi, String lastTime) {
        if (callbackInterface != null) {
            SmartBuleLockResponse resp = new SmartBuleLockResponse(null);
            resp.setFunc(func);
            resp.setMac(deviceMac);
            resp.setStatus(3);
            resp.setBattery(battery);
            resp.setNbrssi(nbrssi);
            callbackInterface.onSuccess(resp);
        }
    }

    /**
     * The failure is delivered through onSuccess with status 0, so listeners must check the status
     * field rather than rely on which callback method fired.
     */
    private void failReturn(int func) {
        if (callbackInterface != null) {
            SmartBuleLockResponse resp = new SmartBuleLockResponse(null);
            resp.setFunc(func);
            resp.setMac(deviceMac);
            resp.setStatus(0);
            callbackInterface.onSuccess(resp);
        }
    }
}
