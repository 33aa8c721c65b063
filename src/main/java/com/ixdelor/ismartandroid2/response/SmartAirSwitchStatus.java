/*
 * Decodes an air-switch packet into a leaf count and a bitmask of leaf states. A packet func of 0
 * gives status 0. Otherwise status is set to 3 and explainData decodes the payload, and status
 * falls back to 0 when the payload is empty. isOn tests one bit of the mask, and getStatus returns
 * the mask instead of the inherited status.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

@SuppressWarnings("ALL")
public class SmartAirSwitchStatus extends Status {

    private int switchTotal = 0;
    private int switchStatus = 0;

    public SmartAirSwitchStatus(Packet pkt) {
        super(pkt);
            try {
                if (pkt.getFunc() == 0) {
                    GLog.d("CallbackManager","SmartAirSwitchStatus回调失败函数 seq:"+seq);
                    status = 0;
                    return;
                }else{
                    GLog.d("CallbackManager","SmartAirSwitchStatus回调成功函数 seq:"+seq);
                    setSignal(pkt.getSignal());
                    // Set before decoding, so an exception thrown inside explainData is caught
                    // below and leaves status at 3.
                    status = 3;
                    boolean iscorrect = explainData(pkt.getData());
                    if(!iscorrect){
                        GLog.d("CallbackManager","SmartAirSwitchStatus解析数据出错 seq:"+seq);
                        status = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GLog.d("CallbackManager","SmartAirSwitchStatus解析数据出错 seq:"+seq);
                return;
        }
    }
    
    private boolean explainData(byte[] data) {
        if(data == null || data.length == 0){
            return false;
        }
        GLog.d("SmartAirSwitchStatus", "func:" + func);
        switch (func) {
        case 0x24:
        // The cast makes this label -2, the signed value of 0xfe.
        case (byte) 0xfe:
            switchTotal = data[0];
            byte[] leafR = new byte[4];
            // Copies bytes 1 to 4, so the payload needs at least five bytes; a shorter one throws
            // here.
            System.arraycopy(data, 1, leafR, 0, leafR.length);
            switchStatus = ConvertUtils
                    .byteToInt(leafR, switchTotal);
            GLog.d("SmartAirSwitchStatus", "  switchTotel:" + switchTotal + "  switchStatus:" + switchStatus);
            break;
        }
        
        return true;
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    @Override
    public boolean isOn(int leafNo) {
        // Bit leafNo of the mask is that leaf's state: a mask of 5 (binary 101) reports leaves 0
        // and 2 on and leaf 1 off.
        if((switchStatus & (int)Math.pow(2, leafNo)) == (int)Math.pow(2, leafNo)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int getStatus(){
        return switchStatus;
    }
    public int getSwitchTotal() {
        return switchTotal;
    }
}
