/*
 * Runs the actions of a scene from a SceneAdapter, one index at a time. For each action, run()
 * builds a device through DeviceFactory, sends its command and registers this runner as the
 * device's listener. In ordered mode the next action is sent only from onSuccess or onFail, so
 * each reply drives the next run(). Otherwise execute() calls run() for every action at once, and
 * replies are matched to actions by the seq cached in cacheAction. mCurrent is the shared progress
 * state: -1 while idle, otherwise the index of the last action sent. Results go to the
 * ActionListener as clones, while the SENDING notice passes the adapter's own object.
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

    private final static String TAG = "SceneRunner";

    private SceneAdapter mAdapter;

    private ActionListener mListener;

    /**
     * Index of the action last sent; -1 means no scene is running, which both execute() and
     * isRunning() test.
     */
    private int mCurrent = -1;

    /**
     * Volatile so that a stop() call from another thread is seen by run(); once it is true, each
     * remaining action is marked STATUS_STOP instead of being sent.
     */
    private volatile boolean stop = false;

    private boolean mRemoteMode;

    /**
     * True sends one action per device reply; false sends every action inside execute() and
     * matches replies by seq.
     */
    private boolean isOrderExexute = true;
    /**
     * Maps the seq returned by each send to its action so that unordered replies can be found.
     * Entries are only ever added, and a repeated seq replaces the older action.
     */
    private Map<Integer, ActionData> cacheAction = new HashMap<>();

    public SceneRunner() {
        super();
    }

    public SceneRunner(boolean isOrderExexute) {
        super();
        this.isOrderExexute = isOrderExexute;
    }

    /**
     * Does nothing if a scene is already running, and setAdapter() must have been called first.
     * Ordered mode leaves the loop after one run(), because the device callbacks continue the
     * chain. Unordered mode repeats run() until it passes the last action and resets mCurrent to
     * -1.
     */
    public synchronized void execute(boolean isRemote) {
        if (mCurrent != -1) {
            return;
        }
        mRemoteMode = isRemote;
        do {
            run();
        } while (mCurrent != -1 && mCurrent < mAdapter.getActionCount() && !isOrderExexute);
    }

    /**
     * Advances mCurrent before anything else, so the first call sends index 0, and passing the end
     * resets it to -1. The stop and IR error paths go through onFail(null), which in ordered mode
     * calls run() again, so the rest of the scene is still walked and each action is reported.
     */
    private void run() {
        if (++mCurrent >= mAdapter.getActionCount()) {
            GLog.i(TAG, "场景执行完成");
            mCurrent = -1;
            return;
        }
        ActionData action = mAdapter.getActionData(mCurrent);
        if (stop) {
            action.setSendState(ActionData.STATUS_STOP);
            onFail(null);
            return;
        }

        String gwMac = action.getGatewayMac();
        String data = action.getData();
        String addr = action.getDeviceMac();
        int deviceVer = action.getDeviceVer();
        int deviceType = action.getDeviceType();
        int func = action.getFunc();
        String pwd = action.getPwd();
        int userId = action.getUserId();
        int seq = 0;
        // Listeners see SENDING before the command goes out.
        action.setSendState(ActionData.STATUS_SENDING);
        if (mListener != null) {
            mListener.onActionStateChange(action);
        }
        // Only the low byte is compared: a deviceType of 0x142 gives 0x142 & 0xff = 66 and takes
        // this branch.
        if ((deviceType & 0xff) == 66 || (deviceType & 0xff) == 67) {
            SmartDevice<Status> device = DeviceFactory.buildDevice(
                    deviceType, deviceVer, addr, gwMac);
            device.setRemoteMode(mRemoteMode);
            device.setListener(this);
            seq = device.executeCMD(func, data);
        } else if ((deviceType & 0xff) == 32) {
            IRemoteBase device = DeviceFactory.buildDevice(
                    deviceType, deviceVer, action.getIrboxMac(), gwMac);
            device.setRemoteMode(mRemoteMode);
            device.setListener(this);
            // The IR device is already built, but nothing is sent on these two paths and no seq is
            // cached. The state set here survives because onFail(null) does not overwrite it.
            if (action.getIrKey() == null) {
                action.setSendState(ActionData.STATUS_NO_KEY);
                onFail(null);
                return;
            } else if (action.getIrboxMac() == null || action.getIrboxMac().equals("")) {
                action.setSendState(ActionData.STATUS_NO_IRBOX);
                onFail(null);
                return;
            }
            seq = device.sendIRKey(action.getIrKey());
        } else if (deviceType == 0x70) {
            SmartDevice<Status> device;
            if (deviceVer == 16) {
                device = DeviceFactory.buildDevice(deviceType, deviceVer, addr, gwMac);
                ((SmartHotelLock) device).setUserId(userId);
                device.setRemoteMode(mRemoteMode);
            } else if (deviceVer == 32) {
                device = DeviceFactory.buildDevice(deviceType, deviceVer, addr, gwMac);
                ((SmartBuleLock) device).setUserId(userId);
                device.setRemoteMode(mRemoteMode);
            } else if (deviceVer == 48) {
                device = DeviceFactory.buildDevice(deviceType, deviceVer, addr, gwMac);
                ((SmartNBLock) device).setUserId(userId);
                ((SmartNBLock) device).setPassword(pwd);
                device.setRemoteMode(mRemoteMode);
            } else {
                device = DeviceFactory.buildDevice(deviceType, deviceVer, addr, gwMac);
                SmartLock smartLock = (SmartLock) device;
                smartLock.setPassword(pwd);
                smartLock.setUserId(userId);
                device.setRemoteMode(mRemoteMode);
            }
            device.setListener(this);
            seq = device.executeCMD(func, data);
        } else {
            SmartDevice<Status> device = DeviceFactory.buildDevice(
                    deviceType, deviceVer, addr, gwMac);
            device.setRemoteMode(mRemoteMode);
            device.setListener(this);
            seq = device.executeCMD(func, data);
        }

        GLog.i(TAG, " mCurrent:" + mCurrent + "    send seq:" + seq);
        // Cached in both modes, though only unordered replies read it back; the early-return paths
        // above never reach this line.
        cacheAction.put(seq, action);
    }

    public void stop() {
        stop = true;
    }

    /**
     * Ordered mode, or a null Status from run(), assumes the reply is for the current index; the
     * other mode looks it up by seq and gets null for an unknown seq.
     */
    private ActionData getActionData(Status obj) {
        ActionData action;
        if (isOrderExexute || obj == null) {
            action = mAdapter.getActionData(mCurrent);
        } else {
            GLog.i(TAG, "recieve seq:" + obj.getSeq());
            action = cacheAction.get(obj.getSeq());
        }
        return action;
    }

    @Override
    public void onSuccess(Status obj) {
        // The state is set before cloning, so the copy handed to the listener carries SUCCESS.
        ActionData action = getActionData(obj);
        action.setSendState(ActionData.STATUS_SUCCESS);
        try {
            ActionData actionTmp = (ActionData) action.clone();
            // For these reply device types the copy takes the func reported by the device, which
            // leaves the adapter's own action unchanged.
            if (obj.getDeviceType() == 29
                    || obj.getDeviceType() == 30
                    || obj.getDeviceType() == 31
                    || obj.getDeviceType() == 28
                    || obj.getDeviceType() == 24
                    || obj.getDeviceType() == 25
                    || obj.getDeviceType() == 26
                    || obj.getDeviceType() == 27) {
                actionTmp.setFunc(obj.getFunc());
            }
            // The next action is started before this one is reported, so the listener sees the
            // next SENDING state before this SUCCESS.
            if (isOrderExexute) {
                run();
            }
            if (mListener != null)
                mListener.onActionStateChange(actionTmp);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Status obj) {
        ActionData action = getActionData(obj);
        // A null Status comes from run()'s own stop or IR checks, whose more specific state must
        // be kept rather than replaced by FAILED.
        if (obj != null) {
            action.setSendState(ActionData.STATUS_FAILED);
        }
        try {
            ActionData actionTmp = (ActionData) action.clone();
            if (obj != null && (obj.getDeviceType() == 29
                    || obj.getDeviceType() == 30
                    || obj.getDeviceType() == 31
                    || obj.getDeviceType() == 28
                    || obj.getDeviceType() == 24
                    || obj.getDeviceType() == 25
                    || obj.getDeviceType() == 26
                    || obj.getDeviceType() == 27)) {
                actionTmp.setFunc(obj.getFunc());
            }
            if (isOrderExexute) {
                run();
            }
            if (mListener != null)
                mListener.onActionStateChange(actionTmp);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(SceneAdapter adapter) {
        mAdapter = adapter;
    }

    public void setListener(ActionListener listenr) {
        mListener = listenr;
    }

    /**
     * True from the first run() until run() passes the last action.
     */
    public boolean isRunning() {
        if (mCurrent != -1) {
            return true;
        }
        return false;
    }

}
