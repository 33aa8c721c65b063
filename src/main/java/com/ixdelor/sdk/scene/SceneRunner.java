/*
 * Sends the actions of a SceneAdapter's scene as device commands, building each device through
 * DeviceFactory and registering itself as its listener. In ordered mode, the default, execute
 * sends the first action and each onSuccess or onFail reply sends the next. In unordered mode,
 * execute sends every action in one loop, and replies are paired with actions by the sequence
 * numbers kept in cacheAction. Send states are written onto each ActionData and reported to the
 * ActionListener. mCurrent is the shared cursor and is -1 when idle.
 */
package com.ixdelor.sdk.scene;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.device.SmartBuleLock;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartHotelLock;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartNBLock;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.HashMap;
import java.util.Map;

public class SceneRunner implements DeviceListener<Status> {

    private static final String TAG = "SceneRunner";
    private SceneAdapter mAdapter;
    /**
     * Index of the action last sent. run() increments it before reading, so the first action is 0.
     */
    private int mCurrent = -1;
    private ActionListener mListener;
    private boolean mRemoteMode;
    /**
     * Volatile so that a stop() from another thread is seen by the next run(). This class never
     * clears it, so later executions on this runner mark every action 6.
     */
    private volatile boolean stop = false;
    /**
     * 场景中的动作按顺序执行
     */
    private boolean isOrderExexute = true;
    private Map<Integer, ActionData> cacheAction = new HashMap<>();

    public SceneRunner() {
    }

    public SceneRunner(boolean isOrderExexute) {
        this.isOrderExexute = isOrderExexute;
    }

    /**
     * Returns at once while a scene is running. In unordered mode, with 3 actions, run() sends 0,
     * 1 and 2, then a fourth call resets mCurrent to -1. isRunning is therefore false when execute
     * returns, even with replies pending.
     */
    public synchronized void execute(boolean remoteMode) {
        if (mCurrent != -1) {
            return;
        }
        mRemoteMode = remoteMode;
        do {
            run();
        } while (mCurrent != -1 && (mCurrent < mAdapter.getActionCount()) && !isOrderExexute);
    }

    /**
     * Sets state 1 before sending, 4 for a null IR key, 5 for a missing IR box MAC and 6 once
     * stopped. Local failures call onFail(null), which in ordered mode calls run() again, so after
     * stop() each remaining action is marked 6 in turn.
     */
    private void run() {
        mCurrent++;
        if (mCurrent >= mAdapter.getActionCount()) {
            GLog.i(TAG, "场景执行完成");
            mCurrent = -1;
            return;
        }

        ActionData data = mAdapter.getActionData(mCurrent);
        if (stop) {
            data.setSendState(6);
            onFail(null);
            return;
        }
        String gm = data.getGatewayMac();
        String DATA = data.getData();
        String dm = data.getDeviceMac();
        int deviceVer = data.getDeviceVer();
        int deviceType = data.getDeviceType();
        int func = data.getFunc();
        String password = data.getPwd();
        int userId = data.getUserId();
        int seq;
        data.setSendState(1);
        if (mListener != null) {
            mListener.onActionStateChange(data);
        }
        // Only the low byte picks the branch: type 0x170 reaches case 0x70, fails the exact check
        // and falls through to the default path.
        switch (deviceType & 0xFF) {
            case 0x20://红外宝盒
                IRemoteBase irdevice = (IRemoteBase) DeviceFactory.buildDevice(deviceType, deviceVer, data.getIrboxMac(), gm);
                irdevice.setRemoteMode(mRemoteMode);
                irdevice.setListener(this);
                if (data.getIrKey() == null) {
                    // 发送出错
                    data.setSendState(4);
                    onFail(null);
                    return;
                }
                if (data.getIrboxMac() == null || data.getIrboxMac().equals("")) {
                    // 发送出错
                    data.setSendState(5);
                    onFail(null);
                    return;
                }
                seq = irdevice.sendIRKey(data.getIrKey());
                break;
            case 66:
            case 67: {
                SmartDevice device = (SmartDevice) DeviceFactory.buildDevice(deviceType, deviceVer, dm, gm);
                device.setRemoteMode(mRemoteMode);
                device.setListener(this);
                seq = device.executeCMD(func, DATA);
                break;
            }
            case 0x70: {//锁
                if (deviceType == 0x70) {
                    SmartDevice device;
                    // Versions 0x10, 0x20 and 0x30 each get their own lock class, and any other
                    // version gets SmartLock. Only 0x30 and SmartLock receive the password.
                    if (deviceVer == 0x10) {//酒店插卡锁
                        device = (SmartHotelLock) DeviceFactory.buildDevice(deviceType, deviceVer, dm, gm);
                        ((SmartHotelLock) device).setUserId(userId);
                        ((SmartHotelLock) device).setRemoteMode(mRemoteMode);
                    } else if (deviceVer == 0x20) {//bule lock
                        device = (SmartBuleLock) DeviceFactory.buildDevice(deviceType, deviceVer, dm, gm);
                        ((SmartBuleLock) device).setUserId(userId);
                        ((SmartBuleLock) device).setRemoteMode(mRemoteMode);
                    } else if (deviceVer == 0x30) {//nb lock
                        device = (SmartNBLock) DeviceFactory.buildDevice(deviceType, deviceVer, dm, gm);
                        ((SmartNBLock) device).setUserId(userId);
                        ((SmartNBLock) device).setPassword(password);
                        ((SmartNBLock) device).setRemoteMode(mRemoteMode);
                    } else {
                        device = (SmartLock) DeviceFactory.buildDevice(deviceType, deviceVer, dm, gm);
                        ((SmartLock) device).setPassword(password);
                        ((SmartLock) device).setUserId(userId);
                        ((SmartLock) device).setRemoteMode(mRemoteMode);
                    }
                    device.setListener(this);
                    seq = device.executeCMD(func, DATA);
                    break;
                }
                // only the exact lock type takes the lock path; other types fall through to the generic one
            }
            default: {
                SmartDevice device = (SmartDevice) DeviceFactory.buildDevice(deviceType, deviceVer, dm, gm);
                device.setRemoteMode(mRemoteMode);
                device.setListener(this);
                seq = device.executeCMD(func, DATA);
                break;
            }
        }
        GLog.i(TAG, " mCurrent:" + mCurrent + "    send seq:" + seq);
        cacheAction.put(seq, data);
    }

    public void stop() {
        stop = true;
    }

    @Override
    public void onSuccess(Status s) {
        // Must run before run(), because in ordered mode run() moves mCurrent on to the next
        // action.
        ActionData l = getActionData(s);
        l.setSendState(2);
        try {
            ActionData cloneData = (ActionData) l.clone();
            // For device types 24 to 31, the copy takes the func reported in the reply.
            if (s.getDeviceType() == 29
                    || s.getDeviceType() == 30
                    || s.getDeviceType() == 31
                    || s.getDeviceType() == 28
                    || s.getDeviceType() == 24
                    || s.getDeviceType() == 25
                    || s.getDeviceType() == 26
                    || s.getDeviceType() == 27
            ) {
                cloneData.setFunc(s.getFunc());
            }
            // The next action is sent, and its state-1 report is made, before the listener hears
            // about this one. If clone throws, neither happens, and an ordered scene stays running
            // with nothing more sent.
            if (isOrderExexute)
                run();
            if (mListener != null) {
                mListener.onActionStateChange(cloneData);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Status s) {
        ActionData l = getActionData(s);
        // A null status is a local failure from run(), which already set state 4, 5 or 6. Only
        // reply failures get 3.
        if (s != null)
            l.setSendState(3);
        try {
            ActionData cloneData = (ActionData) l.clone();
            if (s != null && (s.getDeviceType() == 29
                    || s.getDeviceType() == 30
                    || s.getDeviceType() == 31
                    || s.getDeviceType() == 28
                    || s.getDeviceType() == 24
                    || s.getDeviceType() == 25
                    || s.getDeviceType() == 26
                    || s.getDeviceType() == 27)
            ) {
                cloneData.setFunc(s.getFunc());
            }
            if (isOrderExexute)
                run();
            if (mListener != null) {
                mListener.onActionStateChange(cloneData);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * In ordered mode only one command is outstanding, so the cursor identifies it. In unordered
     * mode the reply's sequence number is looked up in cacheAction.
     */
    private ActionData getActionData(Status s) {
        ActionData actionData;
        // a null status comes from a local failure of the action currently being sent
        if (isOrderExexute || s == null) {
            actionData = mAdapter.getActionData(mCurrent);
        } else {
            GLog.i(TAG, "recieve seq:" + s.getSeq());
            actionData = cacheAction.get(s.getSeq());
        }
        return actionData;
    }

    public void setAdapter(SceneAdapter adapter) {
        mAdapter = adapter;
    }

    public void setListener(ActionListener l) {
        mListener = l;
    }

    public boolean isRunning() {
        return mCurrent != -1;
    }
}
