/*
 * Represents a gateway of version 0x30 that can be found on the LAN, asked for its device list and
 * polled for new devices. Searches and status queries draw sequence numbers from the base seqH
 * group. Start and stop commands use mFunSeqH, and the polling timer uses mFoundDeviceSeqH, which
 * is taken on its first run. Replies pass through callbackSuccess or callbackFail. These store the
 * status, notify any listener and record the JSON for a caller blocked in searchGatewayInLanSyn.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 仅代表网关，具体网关能做什么根据具体情况实现或获取业务所需的回调接口实现
 */
public class GatewayInterBox extends AbstarctDevice<GatewayResponse> {
    private static final String TAG = "Gateway";
    private Timer timer;
    private TimerTask task = null;// 动态查询设备定时任务

    private int mFunSeqH;
    private int mFoundDeviceSeqH;// 动态查询设备的序列号

    /**
     * 直接初始化对象，查找网关用
     */
    public GatewayInterBox(String mac) {
        // Device type 0 and version 0x30, with mac as both the device and the gateway address.
        super(0, 0x30, mac, mac);
        mFunSeqH = netService.getSeqH();
    }

    @Override
    protected void getStatusMethod(int seq) {
        if (getDeviceMac() == null)
            return;
        // The status query sends the same 0x08 command as getDeviceList, with no target bytes.
        sendCMD(false, (byte) 0x08, seq, null, null);
    }

    /**
     * 查找本网段的组网设备
     */
    public void searchGatewayInLan() {
        int seq = netService.getSeq(seqH);
        searchGateway(seq);
    }

    private void searchGateway(int seq) {
        GLog.d(TAG, "发送查找网关请求,seq:" + seq);
        // Sends version 0x30 with function 0xff and an 8-byte zero address, and ignores no
        // address.
        sendFindDeviceCMD((byte) 0, (byte) 0x30, (byte) 0xff, seq, new byte[8], null);

    }

    /**
     * 只能在组网界面使用，这是网关全局的一个返回数据，所以不需要获取该方法的返回数据
     */
    public void getDeviceList() {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) 0x08, seq, null, null);
    }

    public String searchGatewayInLanSyn() {
        int seq = netService.getSeq(seqH);
        // The latch is registered before sending so a quick reply is caught. After the wait the
        // response is read, then the latch is removed. With no latch the method returns
        // {"result":false} and sends nothing.
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        if (latchUion != null) {
            searchGateway(seq);

            requireWait(latchUion);
            JSONObject json = getResponse(seq);
            deleteLatchSeqUion(latchUion);
            return json.toString();
        } else {
            JSONObject jsonError = new JSONObject();
            jsonError.put("result", false);
            return jsonError.toString();
        }
    }

    /**
     * 开始动态查找设备（红外设备、窗帘，开关，打开或关闭设备）
     */
    public void startQueryDevice() {
        byte fun = 0x44;
        int seq = netService.getSeq(mFunSeqH);
        sendCMD(false, fun, seq, null, null);
        GLog.v(TAG, "startStatus:" + getDeviceVersion());
        if (timer == null) {
            timer = new Timer(true);//守护线程定时器
        }
        // task stays non-null while polling runs, so another start only resends 0x44. The timer
        // fires every 8300 ms after a 500 ms delay.
        if (timer != null && task == null) {
            task = createQueryDeviceHasFoundTask();
            //500毫秒后开始，约每8秒查一次
            timer.schedule(task, 500, 8300);
        }

    }

    /**
     * 停止动态查找设备
     */
    public void stopQueryDevice() {
        byte fun = 0x45;
        int seq = netService.getSeq(mFunSeqH);
        sendCMD(false, fun, seq, null, null);
        if (task != null) {
            task.cancel();
            task = null;
        }
        // A cancelled Timer cannot schedule again, so both fields are nulled and the next start
        // builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        netService.clearSameTypePacket(seqH);
    }

    /**
     * 创建定时查询设备是否存在任务
     */
    private TimerTask createQueryDeviceHasFoundTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (getDeviceMac() == null)
                    return;
                GLog.i(TAG, "get new device........");
                // Runs on the timer thread; the group is taken on the first run.
                if (mFoundDeviceSeqH == 0)
                    mFoundDeviceSeqH = netService.getSeqH();
                int seq = netService.getSeq(mFoundDeviceSeqH);
                sendCMD(false, (byte) 0x47, seq, null, null);
            }
        };
        return task;
    }

    @Override
    public void callbackSuccess(GatewayResponse result) {
        GLog.d(TAG, "查到网关");
        status = result;
        // Every success reaches the listener, and the JSON is recorded afterwards even when no
        // listener is set.
        if (callbackInterface != null) {
            callbackInterface.onSuccess(result);
        }
        addResponse(result.getSeq(), result.getModelJSONObj(), true);
    }

    @Override
    public void callbackFail(GatewayResponse result) {
        status = result;
        GLog.d(TAG, "查询失败");
        if (callbackInterface != null) {
            callbackInterface.onFail(result);
        }
        // Recorded with false so a caller waiting in searchGatewayInLanSyn sees the failure.
        addResponse(result.getSeq(), result.getModelJSONObj(), false);
    }
}
