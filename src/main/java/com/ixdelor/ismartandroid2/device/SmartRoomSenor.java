/*
 * Sends requests to a room sensor panel to read or write user info, scene names and
 * configurations, and voice commands. Each request takes a new sequence from the shared high part
 * seqH and goes through sendCmd with its function code. Replies come back through callbackSuccess
 * or callbackFail, which notify the listener and record the response under its sequence, with the
 * flag set on success.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SmartRoomSenor extends SmartDevice<SmartRoomSenorResponse> {


    public SmartRoomSenor(String mac, String gw) {
        super(100, 0, mac, gw);
    }

    //获取用户信息
    public void getUserInfo() {
        int seq = netService.getSeq(seqH);
        byte func = (byte) 0x21;
        sendCmd(seq, func, null);
    }

    //配置用户信息
    public void configUserInfo(byte[] data) {
        // The caller supplies the whole payload; it is sent unchanged.
        int seq = netService.getSeq(seqH);
        byte func = (byte) 0x22;
        sendCmd(seq, func, data);
    }

    //读取场景名称
    public void getSceneNames() {
        int seq = netService.getSeq(seqH);
        byte func = (byte) 0x31;
        sendCmd(seq, func, null);
    }

    //获取场景配置信息
    public void getSceneConfigs() {
        int seq = netService.getSeq(seqH);
        byte func = (byte) 0x24;
        sendCmd(seq, func, null);
    }


    //配置场景：以逗号连接各项，末尾附一字节累加和
    public void configScenes(List<String> configScenes) {
        // With a null list nothing is sent, though a sequence is still taken.
        int seq = netService.getSeq(seqH);
        byte func = (byte) 0x25;
        if (configScenes != null) {
            String scenes = "";
            for (int i = 0; i < configScenes.size(); i++) {
                String config = configScenes.get(i);
                // A single-space entry is sent as a NUL character, so an empty slot still takes
                // one byte between commas.
                if (config.length() == 1 && config.equals(" ")) {
                    config = "\0";
                }
                scenes += config;
                scenes += ",";
            }
            try {
                byte[] userNameutf8 = scenes.getBytes("UTF-8");
                byte[] data = new byte[userNameutf8.length + 1];
                System.arraycopy(userNameutf8, 0, data, 0, userNameutf8.length);
                // Wrapping byte sum of the UTF-8 bytes: ["a"," "] gives "a,\0," =
                // 0x61,0x2c,0x00,0x2c, summing to 0xb9.
                for (int i = 0; i < userNameutf8.length; i++) {
                    data[userNameutf8.length] += userNameutf8[i];
                }
                GLog.i("olife", "-----sum=" + data[userNameutf8.length]);
                sendCmd(seq, func, data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //获取语音指令
    public void getVoiceOrders() {
        int seq = netService.getSeq(seqH);
        byte func = (byte) 0x51;
        sendCmd(seq, func, null);
    }

    //按行获取语音指令，功能码为 0x40 加行号
    public void getVoiceOrders(int linePosition) {
        int seq = netService.getSeq(seqH);
        byte baseFunc = 0x40;
        byte func = (byte) (baseFunc + (byte) linePosition);
        sendCmd(seq, func, null);
    }

    private void sendCmd(int seq, byte func, byte[] data) {
        sendCMD(false, func, seq, data, null);
    }

    @Override
    public void callbackSuccess(SmartRoomSenorResponse obj) {
        // A null response or a status of 0 is handled as a failure.
        if (obj != null && obj.getStatus() != 0) {
            if (callbackInterface != null) {
                callbackInterface.onSuccess(obj);
            }
            if (obj != null) {
                addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
            }
        } else {
            callbackFail(obj);
        }
    }

    @Override
    public void callbackFail(SmartRoomSenorResponse obj) {
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }
}
