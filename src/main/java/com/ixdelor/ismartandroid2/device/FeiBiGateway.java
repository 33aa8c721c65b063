/*
 * Drives a gateway in remote mode by sending command bytes under per-command sequence groups and
 * mapping each reply back to its command. Each request method takes a high-byte group from
 * netService on first use and draws a sequence number from it. It then sends its command with the
 * {3, 1} target bytes. setCMD later reads a reply's high byte to choose the function byte reported
 * to listeners. getWaitDeviceResult records its send time. For two minutes after that, setCMD
 * answers join replies whose cmd sequence is not 1 with 0x99 and stores that sequence in a field
 * shared by all instances.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.FeiBiGatewayResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class FeiBiGateway extends SmartDevice<FeiBiGatewayResponse> {
    private static final String TAG = "FeiBiGateway";
    /**
     * Each holds a high-byte sequence group and stays 0 until its request first runs. setCMD
     * compares a reply's high byte against them in this order.
     */
    private int toNetSeqH;
    private int waitDeviceSeH;
    private int onlineDeviceSeH;
    private int gwResetSeH;

    public static int getCallBackSeH() {
        return callBackSeH;
    }

    /**
     * Static, so the last sequence echoed by any instance overwrites it; it is read through
     * getCallBackSeH.
     */
    private static int callBackSeH;
    /**
     * Target bytes sent with every command here except the 0x99 echo, which passes null.
     */
    private byte[] remote = new byte[]{3, 1};
    public FeiBiGateway(String mac) {
        // Device type 1; the zero-filled mac serves as both the device and the gateway address.
        super(1, 0, ConvertUtils.macFillZero(mac), ConvertUtils.macFillZero(mac));
        setRemoteMode(true);
    }

    @Override
    protected void getStatusMethod(int seq) {
        if (getDeviceMac() == null)
            return;
        if (getDeviceMac() != null) {
            sendCMD(false, (byte) 0xff,seq, null,remote);
            GLog.d("FeiBiGatewayResponse", "发送查询飞比网关");
        }
    }

    /**
     * 允许入网
     */
    public int requestGateToNetWork() {
        if (toNetSeqH == 0)
            toNetSeqH = netService.getSeqH();
        // The high byte of the returned seq equals toNetSeqH, which lets setCMD match the reply.
        int seq = netService.getSeq(toNetSeqH);
        sendCMD(false, (byte) 0x9f,seq,null,remote);
        GLog.d("FeiBiGatewayResponse", "允许网关入网");
        return seq;
    }
    public static  byte Back = -103;//0x99
    private long SendTime;
    /**
     * 等待入网设备返回
     */
    public int getWaitDeviceResult() {
        if (waitDeviceSeH == 0)
            waitDeviceSeH = netService.getSeqH();
        int seq = netService.getSeq(waitDeviceSeH);
        sendCMD(false, (byte) 0x9e,seq,null,remote);
        // Starts the two-minute window checked in setCMD; a later call restarts it.
        SendTime  = System.currentTimeMillis();
        GLog.d("FeiBiGatewayResponse", "等待入网设备结果返回");
        return seq;
    }

    /**
     * 查询在线设备
     */
    public int getOnlineDevice() {
        if (onlineDeviceSeH == 0)
            onlineDeviceSeH = netService.getSeqH();
        int seq = netService.getSeq(onlineDeviceSeH);
        sendCMD(false, (byte) 0x81, seq,null,remote);
        GLog.d("FeiBiGatewayResponse", "获取在线设备");
        return seq;
    }

    public int GwReset() {
        if (gwResetSeH == 0)
            gwResetSeH = netService.getSeqH();
        int seq = netService.getSeq(gwResetSeH);
        // Three fixed payload bytes sent under command 0xa1.
        byte[] cmdData = new byte[3];
        cmdData[0] = (byte) 0x55;
        cmdData[1] = (byte) 0xaa;
        cmdData[2] = (byte) 0x50;
        sendCMD(false, (byte) 0xa1, seq, cmdData, remote);
        GLog.d("FeiBiGatewayResponse", "复位网关");
        return seq;
    }

    @Override
    public void callbackSuccess(FeiBiGatewayResponse obj) {
        super.callbackSuccess(obj);
        GLog.d("FeiBiGatewayResponse", "查到网关");
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
        }

        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }

        addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
    }

    @Override
    public void callbackFail(FeiBiGatewayResponse obj) {
        super.callbackFail(obj);
        GLog.d("FeiBiGatewayResponse", "查询失败");
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
    }

    @Override
    protected void setCMD(Status status) {
        super.setCMD(status);
        // Example: seq 0x0507 gives tag 5; if waitDeviceSeH is 5 the func becomes 0x9e. A reply
        // matching no group gets 0xfe.
        int tag = (status.getSeq() >> 8) & 0xFF;
        int resCmd = ((FeiBiGatewayResponse)status).getCmdSeq();
        if (tag == toNetSeqH) {
            status.setFunc((byte) 0x9f);
        } else if (tag == waitDeviceSeH) {
            status.setFunc((byte) 0x9e);
        } else if (tag == onlineDeviceSeH) {
            status.setFunc((byte) 0x81);
        } else if (tag == gwResetSeH) {
            status.setFunc((byte) 0xa1);
        } else {
            status.setFunc((byte) 0xfe);
        }



        if (tag == waitDeviceSeH) {

            GLog.i("", "time;;;;;;SendTime:"+SendTime+
                    "currentTimeMillis:"+System.currentTimeMillis()+ (System.currentTimeMillis() - SendTime < 2 * 60 * 1000));
            // Example: request sent at 0 ms and reply at 90 000 ms gives 90 000 < 120 000, so a
            // reply with cmd sequence other than 1 is echoed. At 130 000 ms nothing is sent.
            if (resCmd != 1 && (System.currentTimeMillis() - SendTime < 2 * 60 * 1000)) {
                //等待入网的两分钟内，通知正在配网
                callBackSeH = status.getSeq();
                sendCMD(false, Back,status.getSeq(),null,null);
            }
        }

    }

}
