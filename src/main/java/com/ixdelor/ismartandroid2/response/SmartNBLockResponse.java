/*
 * Decodes replies from an NB lock. An empty payload or a packet func of 0 ends construction with
 * status untouched. Otherwise parseData reads the command from data[1] into func and the unsigned
 * result from data[2], where 1 means success and any other value sets status 6. A successful
 * registration also yields a user id, and command 0x22 yields a battery byte.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class SmartNBLockResponse extends Status {
    private static final long serialVersionUID = -8483864463842440319L;

    private int addUserId;
    private int battery = 0;

    public SmartNBLockResponse(Packet pkt) {
        super(pkt);
        if (data == null || data.length == 0) {
            return;
        }
        GLog.i("SmartHoteldata" + ConvertUtils.bytetoString(data));

        try {
            if (pkt.getFunc() == 0) {
                GLog.d("CallbackManager", "SmartNBLockResponse回调失败函数 seq:" + seq);
                return;
            } else {
                GLog.d("CallbackManager", "SmartNBLockResponse回调成功函数 seq:" + seq);
                // Runs before setSignal, so a payload under three bytes throws inside parseData,
                // the signal is never copied, and the catch only logs.
                parseData();
                setSignal(pkt.getSignal());
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "SmartNBLockResponse 解析数据错误 seq:" + seq);
        }
    }

    private void parseData() {

        func = (int) (data[1]);
        int cmd = data[2] & 0xff;

        switch (func) {

            case 0x10://门锁用户注册
                if (cmd == 1) {
                    int b1 = data[6] & 0xff;
                    int b2 = data[7] & 0xff;
                    // Big-endian unsigned id: 0x01, 0x02 give 258.
                    addUserId = (b1 << 8) + b2;
                } else {
                    status = 6;
                }
                break;

            case 0x31:
                if (cmd != 1) {
                    status = 6;
                }
                break;
            case 0x22:
                if (cmd == 1) {
                    // Masked to unsigned, so the value ranges from 0 to 255.
                    battery = data[6] & 0xff;
                } else {
                    status = 6;
                }
                break;
            // The cast makes this label -13. Because func is read from data[1] as a signed byte, a
            // data[1] of 0xf3 matches it.
            case (byte) 0xf3:
            case 0x15:
            case 0x23:
            case 0x41://上报门锁状态
                if (cmd != 1) {
                    status = 6;
                }
                break;

        }

    }

    public int getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(int addUserId) {
        this.addUserId = addUserId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
